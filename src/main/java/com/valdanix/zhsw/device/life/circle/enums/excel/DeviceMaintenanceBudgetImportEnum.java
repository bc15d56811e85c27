/*
 * Columns of the repair budget import template, with the same five required fields as the upkeep
 * budget import. The type and level headers are repair headers, and the sample type is 大修
 * (overhaul).
 */
package com.valdanix.zhsw.device.life.circle.enums.excel;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 维修预算导入列
 */
@Getter
@AllArgsConstructor
public enum DeviceMaintenanceBudgetImportEnum {

    YEAR("年份", "year", true, "2025"),
    DEVICE_NAME("设备名称", "deviceName", true, "1号提升泵"),
    MAINTENANCE_TYPE_NAME("维修类型", "maintenanceTypeName", true, "大修"),
    MAINTENANCE_LEVEL_NAME("维修等级", "maintenanceLevelName", true, "一级"),
    ESTIMATE_COST("预估金额(元)", "estimateCost", true, "1000");

    /** 名称 */
    private final String title;

    /** 字段名 */
    private final String field;

    /** 是否必填 */
    private final Boolean required;

    /** 简单示例值 */
    private final String simpleValue;
}
