/*
 * Column layout for exporting repair records, read in declaration order: header title, source
 * field, required flag and sample per column. It matches the upkeep record export except for the
 * repair headers and a report-time column in place of the start time; no column is required.
 */
package com.valdanix.zhsw.device.life.circle.enums.excel;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 维修记录导出列
 */
@Getter
@AllArgsConstructor
public enum DeviceMaintenanceExportEnum {

    CODE("单号", "code", false, ""),
    SEWAGE_PLANT_NAME("所属水厂", "sewagePlantName", false, ""),
    DEVICE_NAME("设备名称", "deviceName", false, ""),
    MAINTENANCE_TYPE_NAME("维修类型", "maintenanceTypeName", false, ""),
    MAINTENANCE_LEVEL_NAME("维修等级", "maintenanceLevelName", false, ""),
    SOURCE_NAME("来源", "sourceName", false, ""),
    STATUS_NAME("状态", "statusName", false, ""),
    REPORT_TIME("上报时间", "reportTime", false, ""),
    TOTAL_COST("总费用(元)", "totalCost", false, "");

    /** 名称 */
    private final String title;

    /** 字段名 */
    private final String field;

    /** 是否必填 */
    private final Boolean required;

    /** 简单示例值 */
    private final String simpleValue;
}
