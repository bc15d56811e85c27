/*
 * Two repair service types, each mapping a key code to a display label, with null-returning
 * lookups. Blank input goes straight to null. Otherwise values() is scanned and the first
 * case-insensitive match wins.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom.repair;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * Jackson serializes each constant as an object holding key and value, not as its name.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainRepairServiceTypeEnum {
    DAILY("DAILY", "日常维修"),
    OTHER("OTHER", "其他养护");

    private final String key;
    private final String value;

    MaintainRepairServiceTypeEnum(String key, String value) {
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
            for (MaintainRepairServiceTypeEnum item : values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item.getValue();
                }
            }
        }
        return null;
    }

    @Nullable
    public static String getKeyByValue(@Nullable String value) {
        // Blank labels are rejected before the scan, so a whitespace-only value never matches and
        // yields null.
        if (StringUtils.isNotBlank(value)) {
            for (MaintainRepairServiceTypeEnum item : values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Key and constant name coincide here, so getEnumByKey("other") returns OTHER. A key from
     * another enum, such as "PLAN", returns null.
     */
    public static MaintainRepairServiceTypeEnum getEnumByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (MaintainRepairServiceTypeEnum item : values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }
}
