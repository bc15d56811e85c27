/*
 * Defines the two feedback types for greening maintenance, each pairing an uppercase key with a
 * Chinese display label. The three static lookups scan values() in declaration order, compare
 * case-insensitively, and return null for a null, blank or unmatched argument. The JsonFormat
 * annotation makes Jackson write each constant as an object built from its getters rather than as
 * its name.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom.greening;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * @Description 维修反馈类型
 **/
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainFeedbackTypeGreeningEnum {
    REPAIR("REPAIR", "维修"),
    OTHER("OTHER", "其他"),
    ;
    private final String key;
    private final String value;

    MaintainFeedbackTypeGreeningEnum(String key, String value) {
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
        // The blank check turns null, empty and whitespace-only input into null before any scan.
        // Since keys equal the constant names, getValueByKey("repair") also matches REPAIR and
        // returns "维修".
        if (StringUtils.isNotBlank(key)) {
            for (MaintainFeedbackTypeGreeningEnum item : values()) {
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
            for (MaintainFeedbackTypeGreeningEnum item : values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    public static MaintainFeedbackTypeGreeningEnum getEnumByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (MaintainFeedbackTypeGreeningEnum item : values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }
}
