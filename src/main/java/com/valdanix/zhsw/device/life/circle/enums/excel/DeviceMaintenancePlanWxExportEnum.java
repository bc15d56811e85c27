/*
 * Columns for exporting repair plans: the upkeep plan export without the level column, and with
 * the mode header reading 计划方式. All eight columns are optional, running from plant type through
 * cycle count and unit to the enabled flag and next trigger time.
 */
package com.valdanix.zhsw.device.life.circle.enums.excel;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 维修计划导出列
 */
@Getter
@AllArgsConstructor
public enum DeviceMaintenancePlanWxExportEnum {

    PLAN_TYPE_NAME("水厂类型", "planTypeName", false, ""),
    MAINTENANCE_TYPE_NAME("计划方式", "maintenanceTypeName", false, ""),
    DEVICE_TYPE_NAME("设备类型", "deviceTypeName", false, ""),
    CYCLE_TYPE_NAME("周期类型", "cycleTypeName", false, ""),
    COUNT("周期", "count", false, ""),
    CYCLE_NAME("周期单位", "cycleName", false, ""),
    IS_ENABLE_NAME("是否启用", "isEnableName", false, ""),
    NEXT_TRIGGER_TIME("下次触发时间", "nextTriggerTime", false, "");

    /** 名称 */
    private final String title;

    /** 字段名 */
    private final String field;

    /** 是否必填 */
    private final Boolean required;

    /** 简单示例值 */
    private final String simpleValue;
}
