/*
 * Gives the two planning periods for limited-space work, week and day, as a code key plus a
 * one-character Chinese label, and converts between key, label and constant. Each lookup rejects
 * blank input, compares case-insensitively in declaration order, and returns null when no constant
 * matches.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * Jackson writes each constant as {"key":...,"value":...} through its getters, not as its name.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainLimitedSpaceWorkPlanTypeEnum {
    /**
     * Example: getValueByKey("week") returns "周" and getKeyByValue("日") returns "DAY".
     */
    WEEK("WEEK", "周"),
    DAY("DAY", "日");

    private final String key;
    private final String value;

    MaintainLimitedSpaceWorkPlanTypeEnum(String key, String value) {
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
            for (MaintainLimitedSpaceWorkPlanTypeEnum item : MaintainLimitedSpaceWorkPlanTypeEnum.values()) {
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
            for (MaintainLimitedSpaceWorkPlanTypeEnum item : MaintainLimitedSpaceWorkPlanTypeEnum.values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    public static MaintainLimitedSpaceWorkPlanTypeEnum getEnumByKey(@Nullable String key) {
        // An empty or whitespace key skips the loop and returns null, as does any key other than
        // WEEK or DAY in any letter case.
        if (StringUtils.isNotBlank(key)) {
            for (MaintainLimitedSpaceWorkPlanTypeEnum item : MaintainLimitedSpaceWorkPlanTypeEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

}
