/*
 * Chinese message texts for successful save, update and delete outcomes, and for validation
 * failures such as empty, invalid or duplicate values.
 */
package com.valdanix.zhsw.device.life.circle.support;

public class MsgConstants {

    /**
     * A combined save-or-update message sits alongside the separate save and update messages.
     */
    public static final String SAVE_SUCCESS = "保存成功";
    public static final String UPDATE_SUCCESS = "更新成功";
    public static final String SAVE_OR_UPDATE_SUCCESS = "保存或更新成功";

    public static final String DELETE_SUCCESS = "删除成功";

    // 自定义异常提示消息

    public static final String NULL_DEVICE_TYPE = "没有找到设备类型";

    public static final String EXPORT_FAILED = "导出失败";
    public static final String WRITE_FAILED = "写入失败";

    /**
     * Texts reporting an empty required value, where the string itself names the field.
     */
    public static final String POINT_CATEGORY_IS_NULL = "窨井类别为空";
    public static final String GROUND_ELEVATION_IS_NULL = "地面高程为空";
    public static final String BOTTOM_ELEVATION_IS_NULL = "井底标高为空";
    public static final String WELL_SHAPE_IS_NULL = "井盖形状为空";
    public static final String WELL_SIZE_IS_NULL = "井盖规格为空";
    public static final String EXPORT_TYPE_IS_NULL = "导出类型为空";
    public static final String ID_IS_NULL = "id为空";
    public static final String SPARE_PART_IS_HAVE = "备件名称重复";
    public static final String GEOMETRY_INFO_IS_NULL = "空间信息为空";
    public static final String PARAMS_IS_NULL = "参数为空";
    public static final String PARAMS_BUSINESS_ID_IS_NULL = "业务id为空";
    public static final String PARAMS_CODE_IS_NULL = "编码为空";
    public static final String PARAMS_NAME_IS_NULL = "名称为空";
    public static final String TYPE_IS_NULL = "类型为空";
    public static final String DIVISION_IS_NULL = "行政区划为空";
    public static final String MONITOR_CATEGORY_IS_NULL = "监测站点类别为空";
    public static final String PARAMS_FACILITY_NOT_EXIST = "所属基础设施不存在";
    public static final String PARAMS_FACILITY_TYPE_NOT_EXIST = "所属基础设施类型不存在";
    /**
     * From here on, several constants named IS_NULL carry text saying a value is wrong or
     * incorrect, not empty, so choose by the text shown rather than by the name.
     */
    public static final String PARAMS_FACILITY_TYPE_IS_NULL = "设施类型错误";
    public static final String PARAMS_MODEL_IS_NULL = "设备型号错误";
    public static final String PARAMS_FACTORY_IS_NULL = "设施厂家错误";
    public static final String PARAMS_RESPONSE_PEOPLE_IS_NULL = "责任人错误";
    public static final String PARAMS_ITEM_IS_NULL = "监测项目没有找到";
    public static final String PARAMS_UNIT_IS_NULL = "寿命单位不正确";
    public static final String PARAMS_DEPT_IS_NULL = "管理单位错误";
    public static final String PARAMS_FACILITY_ID_IS_NULL = "设施id为空";

    /**
     * Duplicate-value texts for names and codes, repeated in pairs below for gate attachments and
     * gate stations.
     */
    public static final String PARAMS_NAME_HAS_EXIST = "名称已存在";
    public static final String PARAMS_CODE_HAS_EXIST = "编码已存在";

    /**
     * Empty-field texts for pump type, rated flow and specification.
     */
    public static final String PARAMS_PUMP_TYPE_IS_NULL = "闸泵类型为空";
    public static final String PARAMS_PUMP_FLOW_IS_NULL = "额定流量为空";
    public static final String PARAMS_PUMP_SPECIFICATION_IS_NULL = "规格型号为空";

    public static final String GATE_ATTACHMENT_CODE_HAS_EXIST = "闸站附属物编号已存在";
    public static final String GATE_ATTACHMENT_NAME_HAS_EXIST = "闸站附属物名称已存在";

    public static final String GATE_STATION_CODE_HAS_EXIST = "闸站编号已存在";
    public static final String GATE_STATION_NAME_HAS_EXIST = "闸站名称已存在";

}
