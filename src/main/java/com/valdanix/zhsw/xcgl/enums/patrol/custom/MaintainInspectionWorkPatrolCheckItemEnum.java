/*
 * Enumerates eight patrol check items, each a short code key paired with a Chinese description,
 * and converts between key, description and constant. Lookups return null for null, empty or
 * whitespace input, otherwise scan values() in declaration order with case-insensitive comparison
 * and return the first hit or null.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * Jackson serializes each item as an object of its getters, {"key":...,"value":...}, not as its
 * constant name.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainInspectionWorkPatrolCheckItemEnum {
    /**
     * getKeyByValue needs the full label including the parenthesised part; "侵占绿地" alone matches no
     * constant and returns null.
     */
    QZLD("QZLD", "侵占绿地(占用绿地、占地作业等)"),
    LHZSPH("LHZSPH", "绿化遭受破坏"),
    MMQD("MMQD", "苗木倾倒、支撑损坏"),
    LDLJDJ("LDLJDJ", "绿地垃圾堆积"),
    SSQD("SSQD", "设施倾倒"),
    BCH("BCH", "病虫害"),
    LDJS("LDJS", "绿地积水"),
    /**
     * QT carries the label "其他"; labels that are not listed still return null rather than QT.
     */
    QT("QT", "其他");

    private final String key;
    private final String value;

    MaintainInspectionWorkPatrolCheckItemEnum(String key, String value) {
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
            for (MaintainInspectionWorkPatrolCheckItemEnum item : MaintainInspectionWorkPatrolCheckItemEnum.values()) {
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
            for (MaintainInspectionWorkPatrolCheckItemEnum item : MaintainInspectionWorkPatrolCheckItemEnum.values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    public static MaintainInspectionWorkPatrolCheckItemEnum getEnumByKey(@Nullable String key) {
        // The scan is linear over the eight constants and stops at the first key that matches
        // regardless of case; unknown keys return null.
        if (StringUtils.isNotBlank(key)) {
            for (MaintainInspectionWorkPatrolCheckItemEnum item : MaintainInspectionWorkPatrolCheckItemEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

}
