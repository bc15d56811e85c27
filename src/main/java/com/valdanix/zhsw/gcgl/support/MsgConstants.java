/*
 * Holds fixed Chinese message texts as public static final String constants, grouped roughly as
 * success notices, missing-value notices, already-exists and lookup notices, date-order notices
 * and file import/export failures. The class has no state and no methods. These are compile-time
 * constants, so Java inlines their values into any class that references them; after changing a
 * text, recompile those callers or they keep showing the old wording.
 */
package com.valdanix.zhsw.gcgl.support;

/**
 * Only the field names are used to reach the texts, so a caller depends on the name, and the
 * displayed wording can change without touching call sites.
 */
public class MsgConstants {
    /**
     * 保存成功
     */
    public static final String SAVE_SUCCESS = "保存成功";

    /**
     * 更新成功
     */
    public static final String UPDATE_SUCCESS = "更新成功";

    /**
     * 保存或更新成功
     */
    public static final String SAVE_OR_UPDATE_SUCCESS = "保存或更新成功";

    /**
     * 删除成功
     */
    public static final String DELETE_SUCCESS = "删除成功";

    /**
     * 导入成功
     */
    public static final String IMPORT_SUCCESS = "导入成功";

    /**
     * 窨井类别为空
     */
    public static final String POINT_CATEGORY_IS_NULL = "窨井类别为空";
    /**
     * 管点特征为空
     */
    public static final String WATER_SUPPLY_POINT_FEATURE_IS_NULL = "管点特征为空";

    /**
     * 管点附属物为空
     */
    public static final String WATER_SUPPLY_POINT_APPEND_IS_NULL = "管点附属物为空";

    /**
     * 管点附属物为空
     */
    public static final String WATER_SUPPLY_POINT_TOP_ELEVATION_IS_NULL = "管点附属物为空";

    /**
     * 管径为空
     */
    public static final String WATER_SUPPLY_POINT_DS_IS_NULL = "管径为空";

    /**
     * 地面高程为空
     */
    public static final String GROUND_ELEVATION_IS_NULL = "地面高程为空";

    /**
     * 井底标高为空
     */
    public static final String BOTTOM_ELEVATION_IS_NULL = "井底标高为空";

    /**
     * 井盖形状为空
     */
    public static final String WELL_SHAPE_IS_NULL = "井盖形状为空";

    /**
     * 井盖规格为空
     */
    public static final String WELL_SIZE_IS_NULL = "井盖规格为空";

    /**
     * 导出类型为空
     */
    public static final String EXPORT_TYPE_IS_NULL = "导出类型为空";

    /**
     * 起点编码为空
     */
    public static final String START_POINT_CODE_IS_NULL = "起点编码为空";

    /**
     * 终点编码为空
     */
    public static final String END_POINT_CODE_IS_NULL = "终点编码为空";

    /**
     * 起终点编码相同
     */
    public static final String START_END_SAME = "起终点编码相同";

    /**
     * 管道类别为空
     */
    public static final String NETWORK_TYPE_IS_NULL = "管道类别为空";

    /**
     * 管道长度为空
     */
    public static final String LINE_LENGTH_IS_NULL = "管道长度为空";

    /**
     * 断面形式为空
     */
    public static final String SECTION_FORM_IS_NULL = "断面形式为空";

    /**
     * 起点管底标高为空
     */
    public static final String START_Z_IS_NULL = "起点管底标高为空";

    /**
     * 终点管底标高为空
     */
    public static final String END_Z_IS_NULL = "终点管底标高为空";

    /**
     * 管径为空
     */
    public static final String DS_IS_NULL = "管径为空";

    /**
     * id为空
     */
    public static final String ID_IS_NULL = "id为空";

    /**
     * 空间信息为空
     */
    public static final String GEOMETRY_INFO_IS_NULL = "空间信息为空";

    /**
     * 设施区域为空
     */
    public static final String FACILITY_AREA_IS_NULL = "设施区域为空";

    /**
     * 参数为空
     */
    public static final String PARAMS_IS_NULL = "参数为空";

    /**
     * 业务id为空
     */
    public static final String PARAMS_BUSINESS_ID_IS_NULL = "业务id为空";

    /**
     * The text just says "code is empty" with no field-specific wording, so the same message
     * serves any code parameter.
     */
    public static final String PARAMS_CODE_IS_NULL = "编码为空";

    /**
     * 名称为空
     */
    public static final String PARAMS_NAME_IS_NULL = "名称为空";

    /**
     * 类型为空
     */
    public static final String TYPE_IS_NULL = "类型为空";

    /**
     * 基础设施类型数据为空
     */
    public static final String TYPE_DATA_IS_NULL = "基础设施类型数据为空";

    /**
     * 行政区划为空
     */
    public static final String DIVISION_IS_NULL = "行政区划为空";

    /**
     * 压力类型为空
     */
    public static final String PRESSURE_TYPE_IS_NULL = "压力类型为空";

    /**
     * 监测站点类别为空
     */
    public static final String MONITOR_CATEGORY_IS_NULL = "监测站点类别为空";

    /**
     * The text says the owning infrastructure does not exist. Despite the PARAMS_ prefix, this
     * reports a failed lookup, not a missing argument.
     */
    public static final String PARAMS_FACILITY_NOT_EXIST = "所属基础设施不存在";
    
    public static final String PARAMS_FACILITY_TYPE_IS_NULL = "设施类型为空";

    public static final String PARAMS_FACILITY_ID_IS_NULL = "设施id为空";

    /**
     * The text refers to an empty collection of facility categories, so it describes a list-valued
     * parameter rather than a single value.
     */
    public static final String PARAMS_FACILITY_CATEGORY_IS_NULL = "设施分类集合为空";

    /**
     * The text says the name already exists, a uniqueness failure; PARAMS_CODE_HAS_EXIST below is
     * the matching message for codes.
     */
    public static final String PARAMS_NAME_HAS_EXIST = "名称已存在";

    public static final String PARAMS_CODE_HAS_EXIST = "编码已存在";

    public static final String PARAMS_PUMP_TYPE_IS_NULL = "闸泵类型为空";

    public static final String PARAMS_PUMP_FLOW_IS_NULL = "额定流量为空";

    public static final String PARAMS_PUMP_SPECIFICATION_IS_NULL = "规格型号为空";

    /**
     * The gate-station constants here carry entity-specific wording, unlike the generic name and
     * code duplicates above.
     */
    public static final String GATE_ATTACHMENT_CODE_HAS_EXIST = "闸站附属物编号已存在";

    public static final String GATE_ATTACHMENT_NAME_HAS_EXIST = "闸站附属物名称已存在";

    public static final String GATE_STATION_CODE_HAS_EXIST = "闸站编号已存在";

    public static final String GATE_STATION_NAME_HAS_EXIST = "闸站名称已存在";

    /**
     * The text names the management unit, although the field name refers to an org id.
     */
    public static final String PARAMS_ORG_ID_IS_NULL = "管理单位为空";

    public static final String PARAMS_DURATION_IS_NULL = "历时为空";

    public static final String PARAMS_FREQUENCY_IS_NULL = "频率为空";

    public static final String PARAMS_TOTAL_RAINFALL_IS_NULL = "累计雨量为空";

    public static final String PARAMS_MAX_HOUR_RAINFALL_IS_NULL = "最大小时雨量为空";

    public static final String PARAMS_HISTORICAL_RAINFALL_ID_IS_NULL = "历史降雨记录id为空";

    public static final String PARAMS_DISTRICT_ID_IS_NULL = "片区id为空";

    public static final String PARAMS_WATERLOG_ID_IS_NULL = "积水点id为空";

    public static final String PARAMS_WATER_DEPTH_IS_NULL = "积水深度为空";

    public static final String PARAMS_SUBMERGED_AREA_IS_NULL = "淹没面积为空";

    public static final String PARAMS_INFLUENCE_POPULATION_IS_NULL = "影响人口为空";

    public static final String START_TIME_IS_NULL = "开始时间为空";
    
    public static final String END_TIME_IS_NULL = "结束时间为空";

    public static final String TIME_TYPE_IS_NULL = "时间类型为空";

    public static final String COMPARE_TYPE_IS_NULL = "对比类型为空";

    /**
     * The text says the start date should be earlier than the end date. This is an ordering rule,
     * not an empty-value message.
     */
    public static final String TIME_IS_ERROR = "开始日期应早于结束日期";

    /**
     * The text reports an empty reference factor even though the name ends in ERROR.
     */
    public static final String FACTOR_CODE_IS_ERROR = "参照因子为空";

    /**
     * Like FACTOR_CODE_IS_ERROR, the text reports an empty value: here, the comparison factor
     * code.
     */
    public static final String COMPARE_FACTOR_CODE_IS_ERROR = "对比因子编码为空";
    
    public static final String FLAW_IS_NOT_EXIST = "缺陷不存在";
    
    /**
     * The text says the project does not exist, so it fits a failed lookup rather than a null
     * input.
     */
    public static final String ENGINEERING_IS_NULL = "工程不存在";

    /**
     * The text says no facility type exists under the project type. This is a missing
     * configuration pairing, not an empty field.
     */
    public static final String ENGINEERING_FACILITY_IS_NULL = "工程类型下的工程设施类型不存在";

    public static final String ENGINEERING_PROPERTY_IS_NULL = "工程性质为空";

    /**
     * The text means the project property exists but is not enabled, unlike
     * ENGINEERING_PROPERTY_IS_NULL, where it is absent.
     */
    public static final String ENGINEERING_PROPERTY_IS_NOT_ENABLED = "工程性质未启用";

    public static final String ENGINEERING_TYPE_IS_NULL = "工程类型为空";

    public static final String ENGINEERING_MANAGE_UNIT_IS_NULL = "监管单位为空";

    public static final String ENGINEERING_DUTY_USER_IS_NULL = "项目负责人为空";

    public static final String ENGINEERING_PHONE_IS_NULL ="联系方式为空";

    public static final String ENGINEERING_TENDER_DATE_IS_NULL ="招标日期为空";

    public static final String ENGINEERING_AWARD_DATE_IS_NULL ="中标日期为空";

    public static final String ENGINEERING_COMMENCEMENT_DATE_IS_NULL ="开工日期为空";

    public static final String ENGINEERING_CONSTRUCTION_UNIT_IS_NULL = "施工单位为空";

    public static final String ENGINEERING_CONSTRUCTION_DUTY_USER_IS_NULL  ="施工负责人为空";

    public static final String ENGINEERING_CONSTRUCTION_PHONE_IS_NULL  ="施工负责人联系方式为空";

    public static final String ENGINEERING_SUPERVISION_UNIT_IS_NULL = "监理单位为空";

    public static final String ENGINEERING_SUPERVISION_DUTY_USER_IS_NULL = "监理负责人为空";

    public static final String ENGINEERING_SUPERVISION_PHONE_IS_NULL  ="监理负责人联系方式为空";

    public static final String ENGINEERING_FACILITY_RELATION_IS_NULL = "涉及设施为空";

    public static final String ENGINEERING_FACILITY_TYPE_IS_NULL = "涉及设施类型为空";

    public static final String ENGINEERING_CONSTRUCTION_CONDITION_IS_NULL = "施工状态为空";

    /**
     * The text says the involved facility already exists, a duplicate-relation message.
     */
    public static final String ENGINEERING_FACILITY_RELATION_HAS_EXIT = "涉及设施已存在";

    /**
     * The text states that a related facility's commencement date may not be earlier than the
     * project's commencement date.
     */
    public static final String ENGINEERING_COMMENCEMENT_DATE_IS_AFTER = "关联设施开工日期不能早于工程开工日期";

    /**
     * This text ends with a full-width exclamation mark, which the other messages do not have.
     */
    public static final String EXCEL_IS_NULL = "excel为空！";
    public static final String IMPORT_FAILED = "导入失败";
    public static final String EXPORT_FAILED = "导出失败";
    public static final String WRITE_FAILED = "写入失败";
    /**
     * The text says no log was found, despite the FAILED in the name.
     */
    public static final String WRITE_LOG_FAILED = "未查询到日志";
}
