/*
 * Describes the columns of the laboratory daily report export, each with a display title, a field
 * name, a required flag and a sample value. getMap turns the constants into an ordered
 * title-to-field map, and the IBaseEnum methods expose the field name as the value.
 */
package com.valdanix.zhsw.device.life.circle.enums.excel;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.device.life.circle.enums.IBaseEnum;

import java.util.LinkedHashMap;

import lombok.Getter;

/**
 * 化验日报导出列
 *
 */
@Getter
public enum LaboratoryDailyReportExportColumnEnum implements IBaseEnum {

    WATER_PLANT_NAME("水厂名称", "waterPlantName", true, "CF1"),
    MONITOR_DATE("监测日期", "monitorDate", true, "2025-09"),
    LAST_UPDATE_TIME("最后更新时间", "lastUpdateTime", true, "50.55"),
    ;

    /** 名称 */
    private final String title;

    /** 字段名 */
    private final String field;

    /** 是否必填 */
    private final Boolean required;

    /** 简单示例值 */
    private final String simpleValue;

    LaboratoryDailyReportExportColumnEnum(String title, String field, Boolean required, String simpleValue) {
        this.title = title;
        this.field = field;
        this.required = required;
        this.simpleValue = simpleValue;
    }

    /**
     * Walks values() in declaration order, and the LinkedHashMap keeps that order, so the map's
     * keys follow the column order above. A repeated title would overwrite the earlier field but
     * keep the earlier position.
     */
    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> result = Maps.newLinkedHashMap();

        for (LaboratoryDailyReportExportColumnEnum value : LaboratoryDailyReportExportColumnEnum.values()) {
            result.put(value.getTitle(), value.getField());
        }

        return result;
    }

    @Override
    public String getValue() {
        return field;
    }

    /**
     * Returns 0 for every constant, so the key cannot tell columns apart; getValue is the
     * distinguishing value.
     */
    @Override
    public int getKey() {
        return 0;
    }
}
