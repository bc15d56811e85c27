/*
 * Maps each way a complaint can be handed on to a fixed code key and a Chinese label, and converts
 * between key, label and constant. All three static lookups first reject null, empty or whitespace
 * input, then scan values() in declaration order with a case-insensitive comparison. Each returns
 * the first match, or null when nothing matches, so callers must handle null.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * With OBJECT shape, Jackson writes each constant as an object built from its getters, such as
 * {"key":"TASK","value":"应急任务"}, instead of the bare constant name.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainComplaintDistributeTypeEnum {
    TASK("TASK", "应急任务"),
    REPAIR("REPAIR", "维修计划");

    private final String key;
    private final String value;

    MaintainComplaintDistributeTypeEnum(String key, String value) {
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
            for (MaintainComplaintDistributeTypeEnum item : MaintainComplaintDistributeTypeEnum.values()) {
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
            for (MaintainComplaintDistributeTypeEnum item : MaintainComplaintDistributeTypeEnum.values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Gives null for blank or unknown keys, so a switch on the result needs a null check first.
     */
    public static MaintainComplaintDistributeTypeEnum getEnumByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (MaintainComplaintDistributeTypeEnum item : MaintainComplaintDistributeTypeEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

}
