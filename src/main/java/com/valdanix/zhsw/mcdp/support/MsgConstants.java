/*
 * Fixed user-facing messages returned by save, update and delete operations and by validation
 * checks. Most of them say that a required field is empty or that a name or code already exists.
 * All are public static final strings, so changing one changes every response that uses it.
 */
package com.valdanix.zhsw.mcdp.support;

/**
 * 系统消息常量
 */
public class MsgConstants {


    /**
     * 通用返回
     */
    public  static final String SAVE_SUCCESS = "保存成功";
    /**
     * General success messages for save, update, save-or-update and delete results.
     */
    public  static final String UPDATE_SUCCESS = "更新成功";
    public  static final String SAVE_OR_UPDATE_SUCCESS = "保存或更新成功";
    public  static final String DELETE_SUCCESS = "删除成功";


    /**
     * 窨井巡查模块消息
     */
    public static final String POINT_CATEGORY_IS_NULL = "窨井类别为空";
    /**
     * Messages for required manhole inspection fields; each one names the field that was found
     * empty.
     */
    public static final String GROUND_ELEVATION_IS_NULL = "地面高程为空";
    public static final String BOTTOM_ELEVATION_IS_NULL = "井底标高为空";
    public static final String WELL_SHAPE_IS_NULL = "井盖形状为空";
    public static final String WELL_SIZE_IS_NULL = "井盖规格为空";
    public static final String EXPORT_TYPE_IS_NULL = "导出类型为空";
    public static final String ID_IS_NULL = "id为空";

    public static final String GEOMETRY_INFO_IS_NULL = "空间信息为空";

    public static final String PARAMS_IS_NULL = "参数为空";

    public static final String PARAMS_BUSINESS_ID_IS_NULL = "业务id为空";

    public static final String PARAMS_CODE_IS_NULL = "编码为空";

    public static final String PARAMS_NAME_IS_NULL = "名称为空";

    public static final String TYPE_IS_NULL = "类型为空";

    public static final String DIVISION_IS_NULL = "行政区划为空";


    public static final String MONITOR_CATEGORY_IS_NULL = "监测站点类别为空";

    public static final String PARAMS_FACILITY_NOT_EXIST = "所属基础设施不存在";

    public static final String PARAMS_FACILITY_TYPE_IS_NULL = "设施类型为空";

    public static final String PARAMS_FACILITY_ID_IS_NULL = "设施id为空";

    /**
     * Duplicate checks for name and code; the gate-station messages below are the same checks for
     * gate stations and their attachments.
     */
    public static final String PARAMS_NAME_HAS_EXIST = "名称已存在";

    public static final String PARAMS_CODE_HAS_EXIST = "编码已存在";

    public static final String PARAMS_PUMP_TYPE_IS_NULL = "闸泵类型为空";

    public static final String PARAMS_PUMP_FLOW_IS_NULL = "额定流量为空";

    public static final String PARAMS_PUMP_SPECIFICATION_IS_NULL = "规格型号为空";

    public static final String GATE_ATTACHMENT_CODE_HAS_EXIST = "闸站附属物编号已存在";

    public static final String GATE_ATTACHMENT_NAME_HAS_EXIST = "闸站附属物名称已存在";

    public static final String GATE_STATION_CODE_HAS_EXIST = "闸站编号已存在";

    public static final String GATE_STATION_NAME_HAS_EXIST = "闸站名称已存在";


}
