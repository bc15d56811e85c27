/*
 * Defines the three report time granularities (day, month, year), each holding a lookup key, a
 * Chinese label and a date pattern. The static lookups scan values() in declaration order and
 * return null when nothing matches, so callers must check for null. The JsonFormat OBJECT shape
 * makes Jackson write each constant as an object built from its getters rather than as its name.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.extend;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * @description: 人员报表维度枚举
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum StaffReportDimensionEnum {

    DAY ("day", "日","yyyy年MM月dd日"),
    MONTH ("month", "月","yyyy年MM月"),
    YEAR ("year", "年","yyyy年");

    private String key;
    private String value;
    private String format;

    /**
     * The constant's key is the receiver of equals, so a null or unknown key returns null instead
     * of throwing.
     */
    public static StaffReportDimensionEnum getByKey(String key) {
        for (StaffReportDimensionEnum typeEnum : StaffReportDimensionEnum.values()) {
            if (typeEnum.getKey().equals(key)) {
                return typeEnum;
            }
        }
        return null;
    }

    /**
     * Matches on the Chinese label: for example "月" finds MONTH and returns "month".
     */
    public static String getKeyByValue(String value) {
        for (StaffReportDimensionEnum typeEnum : StaffReportDimensionEnum.values()) {
            if (typeEnum.getValue().equals(value)) {
                return typeEnum.getKey();
            }
        }
        return null;
    }

    public static String getValueByKey(String key) {
        for (StaffReportDimensionEnum typeEnum : StaffReportDimensionEnum.values()) {
            if (typeEnum.getKey().equals(key)) {
                return typeEnum.getValue();
            }
        }
        return null;
    }

    /**
     * For "year" this returns a pattern with only the year part; for "day" it adds month and day,
     * each followed by its Chinese unit character.
     */
    public static String getFormatByKey(String key) {
        for (StaffReportDimensionEnum typeEnum : StaffReportDimensionEnum.values()) {
            if (typeEnum.getKey().equals(key)) {
                return typeEnum.getFormat();
            }
        }
        return null;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getFormat() {
        return format;
    }

    StaffReportDimensionEnum(String key, String value, String format) {
        this.key = key;
        this.value = value;
        this.format = format;
    }
}
