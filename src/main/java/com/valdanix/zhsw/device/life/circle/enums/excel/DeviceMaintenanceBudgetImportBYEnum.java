/*
 * Columns of the upkeep budget import template: year, device name, upkeep type, upkeep level and
 * estimated cost. All five are required, and each has a sample value, such as 1000 for the cost.
 */
package com.valdanix.zhsw.device.life.circle.enums.excel;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 保养预算导入列
 */
@Getter
@AllArgsConstructor
public enum DeviceMaintenanceBudgetImportBYEnum {

    YEAR("年份", "year", true, "2025"),
    DEVICE_NAME("设备名称", "deviceName", true, "1号提升泵"),
    MAINTENANCE_TYPE_NAME("保养类型", "maintenanceTypeName", true, "日常保养"),
    MAINTENANCE_LEVEL_NAME("保养等级", "maintenanceLevelName", true, "一级"),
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
