/*
 * Enumerates the eight repair maintenance types for lighting as key/label pairs. Some keys, such
 * as DAILY and HIGH_OTHER, also appear in the lighting feedback enum, but the two remain separate
 * types. Lookups scan values() in declaration order, match case-insensitively and return null for
 * null, blank or unmatched input. Jackson serializes each constant as an object built from its
 * getters.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom.lighting;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainRepairMaintainTypeLightingEnum {
    STEM("STEM", "灯杆"),
    BASE("BASE", "基座"),
    LAMP("LAMP", "灯具"),
    WIND_LAMP("WIND_LAMP", "风光互补灯"),
    OTHER("OTHER", "其他"),
    REPLACE("REPLACE", "设备更换"),
    DAILY("DAILY", "箱变日常养护"),
    /**
     * This label "其他" duplicates OTHER's, and OTHER is declared first, so a label lookup can never
     * return "HIGH_OTHER". Swapping the order of these two constants would change that result.
     */
    HIGH_OTHER("HIGH_OTHER", "其他"),
    ;
    private final String key;
    private final String value;

    MaintainRepairMaintainTypeLightingEnum(String key, String value) {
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
            for (MaintainRepairMaintainTypeLightingEnum item : values()) {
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
            for (MaintainRepairMaintainTypeLightingEnum item : values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    /**
     * For example, getEnumByKey("wind_lamp") returns WIND_LAMP, while getEnumByKey(" ") returns
     * null without scanning.
     */
    public static MaintainRepairMaintainTypeLightingEnum getEnumByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (MaintainRepairMaintainTypeLightingEnum item : values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }
}
