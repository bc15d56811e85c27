/*
 * Defines the eleven columns of a rain-sewage mixed-connection result export. Each constant pairs
 * a header title with the row property that fills it. getMap returns these pairs in declaration
 * order.
 */
package com.valdanix.zhsw.znfx.dto.excel;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.znfx.enums.IBaseEnum;

import java.util.LinkedHashMap;

/**
 * @ClassName RainSewageMixedColumnEnum
 */
public enum RainSewageMixedColumnEnum implements IBaseEnum {

    LINE_NO("管线编号", "lineNo", false, 0),
    /**
     * The field can differ from the constant's name: LINE_TYPE reads facilityClassName, not a
     * lineType property.
     */
    LINE_TYPE("管线类型", "facilityClassName", false, 0),
    ROAD_NAME("所属道路", "roadName", false, 0),
    DIVISION_NAME("行政区划", "divisionName", false, 0),
    DEVICE_NAME("关联设备", "deviceName", false, 0),
    SEWAGE_MIXED_TYPE_NAME("分析结果", "sewageMixedTypeName", false, 0),
    FIRST_OCC_DATE_STR("生成时间", "firstOccDateStr", false, 0),
    TOTAL_OCC_TIMES("雨污混接次数", "totalOccTimes", false, 0),
    TOTAL_DURATION_HOURS("雨污混接时长（h）", "totalDurationHours", false, 0),
    CAL_DATE_STR("更新时间", "calDateStr", false, 0),
    /**
     * The last constant has no trailing comma before the semicolon, so a constant added after it
     * needs one.
     */
    CONFIRM_STATUS("状态", "confirmStatusName", false, 0)
    ;

    private final String title;
    private final String field;
    private final Boolean required;
    private final Integer exportType;

    RainSewageMixedColumnEnum(String title, String field, Boolean required, Integer exportType) {
        this.title = title;
        this.field = field;
        this.required = required;
        this.exportType = exportType;
    }

    /**
     * All eleven titles differ, so the map holds eleven entries, from LINE_NO through
     * CONFIRM_STATUS.
     */
    public static LinkedHashMap<String, String> getMap() {

        LinkedHashMap<String,String> map = Maps.newLinkedHashMap();

        RainSewageMixedColumnEnum[] values = RainSewageMixedColumnEnum.values();

        for(RainSewageMixedColumnEnum value : values) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }

    @Override
    public String getValue() {
        // Returns an empty string, and getKey returns 0 for every constant. Columns are identified
        // only by title and field.
        return "";
    }

    @Override
    public int getKey() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public String getField() {
        return field;
    }

    public Boolean getRequired() {
        // required is false and exportType 0 for every constant, and getMap ignores both.
        return required;
    }

    public Integer getExportType() {
        return exportType;
    }
}
