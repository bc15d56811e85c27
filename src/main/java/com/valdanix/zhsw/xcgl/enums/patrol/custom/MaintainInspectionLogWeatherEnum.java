/*
 * Lists the five weather conditions an inspection log can record, each with a code key and a
 * one-character Chinese label, and converts between key, label and constant. Every lookup turns
 * blank input into null, then walks values() in declaration order with a case-insensitive
 * comparison and returns null when nothing matches.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * OBJECT shape makes Jackson write {"key":"RAIN","value":"雨"} rather than "RAIN".
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainInspectionLogWeatherEnum {
    /**
     * Constant names equal their keys, so getEnumByKey agrees with valueOf on upper-case input but
     * also accepts "rain" and returns null instead of throwing on unknown text.
     */
    CLEAR("CLEAR", "晴"),
    CLOUDY("CLOUDY", "阴"),
    RAIN("RAIN", "雨"),
    SNOW("SNOW", "雪"),
    TYPHOON("TYPHOON", "台风");

    private final String key;
    private final String value;

    MaintainInspectionLogWeatherEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Nullable
    public static String getValueByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (MaintainInspectionLogWeatherEnum item : MaintainInspectionLogWeatherEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item.getValue();
                }
            }
        }
        return null;
    }

    @Nullable
    public static String getKeyByValue(@Nullable String value) {
        if (StringUtils.isNotBlank(value)) {
            for (MaintainInspectionLogWeatherEnum item : MaintainInspectionLogWeatherEnum.values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    public static MaintainInspectionLogWeatherEnum getEnumByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (MaintainInspectionLogWeatherEnum item : MaintainInspectionLogWeatherEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

}
