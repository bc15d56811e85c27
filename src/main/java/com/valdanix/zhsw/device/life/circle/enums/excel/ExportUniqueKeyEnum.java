/*
 * Each constant pairs a display title with a lowercase key string, and getMap collects every
 * constant into a title-to-key map that keeps declaration order.
 */
package com.valdanix.zhsw.device.life.circle.enums.excel;

import com.valdanix.zhsw.device.life.circle.enums.IBaseEnum;

import java.util.LinkedHashMap;

/**
 * There are fourteen constants, and all their titles differ, so getMap returns fourteen entries.
 */
public enum ExportUniqueKeyEnum implements IBaseEnum {

    DEVICE_LIFE_CIRCLE("设备生命周期导出公董", "zhsw_device_life_cirle"),
    DEVICE_MAINTENANCE_WX("维修", "zhsw_device_maintenance_wx"),
    DEVICE_MAINTENANCE_BUDGET_WX("维修预算", "zhsw_device_maintenance_budget_wx"),
    DEVICE_MAINTENANCE_BY("保养", "zhsw_device_maintenance_by"),
    DEVICE_MAINTENANCE_BUDGET_BY("保养预算", "zhsw_device_maintenance_budget_by"),
    DEVICE_MAINTENANCE_PLAN_WX("维修计划", "zhsw_device_maintenance_plan_wx"),
    DEVICE_MAINTENANCE_PLAN_BY("保养计划", "zhsw_device_maintenance_plan_by"),
    DEVICE_EXTRA("设备", "zhsw_device_extra"),
    RESIDUAL_VALUE("设备残值", "zhsw_residual_value"),
    LABORATORY_DAILY_REPORT("化验日报表", "zhsw_laboratory_daily_report"),
    DEVICE_ASSET("资产性导出", "zhsw_device_expenses"),
    DEVICE_ALARM_COUNT_RANK("设备报警次数排名", "device_alarm_count_rank"),
    DEVICE_MAINTENANCE_CUSTOMIZATION_BUDGET_WX("维修预算定制", "zhsw_device_maintenance_customization_budget_wx"),
    DEVICE_MAINTENANCE_CUSTOMIZATION_BUDGET_BY("保养预算定制", "zhsw_device_maintenance_customization_budget_by");


    /**
     * The title becomes the map key in getMap, and field becomes its value.
     */
    private final String title;
    private final String field;

    ExportUniqueKeyEnum(String title, String field) {
        this.title = title;
        this.field = field;
    }


    /**
     * 转成map
     *
     * @return 标题到字段的映射
     */
    public static LinkedHashMap<String, String> getMap() {
        // Capacity 16 at the default 0.75 load factor resizes past 12 entries, so the fourteen
        // constants cause one resize. A new map is built on each call, so a caller can change it
        // without affecting other callers.
        LinkedHashMap<String, String> map = new LinkedHashMap<>(16);
        ExportUniqueKeyEnum[] values = ExportUniqueKeyEnum.values();
        for (ExportUniqueKeyEnum value : values) {
            // A repeated title would overwrite the earlier value but keep its first position. The
            // map iterates in values() order, so its first entry is the DEVICE_LIFE_CIRCLE title.
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }

    public String getTitle() {
        return title;
    }

    public String getField() {
        return field;
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public int getKey() {
        return 0;
    }
}
