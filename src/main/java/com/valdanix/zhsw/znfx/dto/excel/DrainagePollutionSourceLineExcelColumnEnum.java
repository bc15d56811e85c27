/*
 * Defines the export columns for pollution-source pipelines, three columns in all: each constant
 * pairs a header title with the name of a row property, and getMap turns the constants into a map
 * from title to property in declaration order. The required and exportType values are stored and
 * returned by getters, but getMap does not read them.
 */
package com.valdanix.zhsw.znfx.dto.excel;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.znfx.enums.IBaseEnum;

import java.util.LinkedHashMap;

/**
 * @ClassName DrainagePollutionSourceLineExcelColumnEnum
 * @Description 排水污染源管线导出excel列枚举
 */
public enum DrainagePollutionSourceLineExcelColumnEnum implements IBaseEnum {

    /**
     * Declaration order sets the column order; the probability column reads a string property
     * rather than the number.
     */
    CODE("管线编号", "code", false, 0),
    ROAD_NAME("所在道路", "roadName", false, 0),
    POLLUTION_PROBABILITY("污染概率", "pollutionProbabilityStr", false, 0),
    ;

    private final String title;
    private final String field;
    /**
     * Every constant passes false and 0 here, so these two values reach callers only through their
     * getters.
     */
    private final Boolean required;
    private final Integer exportType;

    DrainagePollutionSourceLineExcelColumnEnum(String title, String field, Boolean required, Integer exportType) {
        this.title = title;
        this.field = field;
        this.required = required;
        this.exportType = exportType;
    }

    /**
     * Builds title-to-field pairs in values() order, so the three columns come out as declared.
     */
    public static LinkedHashMap<String, String> getMap() {

        // A new map is built on each call, so a caller can change the result without affecting
        // later calls.
        LinkedHashMap<String,String> map = Maps.newLinkedHashMap();

        DrainagePollutionSourceLineExcelColumnEnum[] values = DrainagePollutionSourceLineExcelColumnEnum.values();

        for(DrainagePollutionSourceLineExcelColumnEnum value : values) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }

    @Override
    public String getValue() {
        // Returns null for every constant, so a caller reading the value through the interface
        // must handle null.
        return null;
    }

    @Override
    public int getKey() {
        // Every constant reports key 0, so getKey cannot tell the columns apart.
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public String getField() {
        return field;
    }

    public Boolean getRequired() {
        return required;
    }

    public Integer getExportType() {
        return exportType;
    }
}
