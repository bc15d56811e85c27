/*
 * Names the five kinds of step a plan record can hold, as code keys with Chinese labels, and
 * converts between key, label and constant. Every lookup rejects blank input first, then compares
 * case-insensitively against each constant in declaration order and returns null when none
 * matches.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * Jackson serializes each constant as {"key":...,"value":...} built from its getters.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainPlanNodeTypeEnum {
    /**
     * Keys are two letters; matching ignores case, so "bs" and "Bs" both resolve to BS.
     */
    BS("BS", "报送"),
    BB("BB", "补报"),
    CB("CB", "重报"),
    BH("BH", "驳回"),
    TG("TG", "通过");

    private final String key;
    private final String value;

    MaintainPlanNodeTypeEnum(String key, String value) {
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
            for (MaintainPlanNodeTypeEnum item : MaintainPlanNodeTypeEnum.values()) {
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
            for (MaintainPlanNodeTypeEnum item : MaintainPlanNodeTypeEnum.values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    public static MaintainPlanNodeTypeEnum getEnumByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (MaintainPlanNodeTypeEnum item : MaintainPlanNodeTypeEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

}
