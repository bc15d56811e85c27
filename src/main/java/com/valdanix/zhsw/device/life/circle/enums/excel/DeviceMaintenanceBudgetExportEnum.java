/*
 * Columns for exporting repair budgets, with the same fields and flags as the upkeep budget export
 * except that the type and level headers read 维修 (repair). Year, device, type, level and estimated
 * cost are flagged required.
 */
package com.valdanix.zhsw.device.life.circle.enums.excel;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 维修预算导出列
 */
@Getter
@AllArgsConstructor
public enum DeviceMaintenanceBudgetExportEnum {

    YEAR("年份", "year", true, "2025"),
    CODE("单号", "code", false, ""),
    SEWAGE_PLANT_NAME("所属水厂", "sewagePlantName", false, ""),
    DEVICE_NAME("设备名称", "deviceName", true, ""),
    MAINTENANCE_TYPE_NAME("维修类型", "maintenanceTypeName", true, ""),
    MAINTENANCE_LEVEL_NAME("维修等级", "maintenanceLevelName", true, ""),
    ESTIMATE_COST("预估金额(元)", "estimateCost", true, "");

    /** 名称 */
    private final String title;

    /** 字段名 */
    private final String field;

    /** 是否必填 */
    private final Boolean required;

    /** 简单示例值 */
    private final String simpleValue;
}
