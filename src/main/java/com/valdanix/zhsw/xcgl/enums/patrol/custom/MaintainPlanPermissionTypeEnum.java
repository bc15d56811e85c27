/*
 * Lists the four page contexts a plan permission check can target, each a code key with a Chinese
 * label, and converts between key, label and constant. Lookups return null for null, empty or
 * whitespace input, and otherwise return the first constant in declaration order whose field
 * equals the input ignoring case, or null.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * OBJECT shape makes Jackson write {"key":...,"value":...} for each constant instead of its name.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainPlanPermissionTypeEnum {
    SUBMIT("SUBMIT", "报送页面"),
    /**
     * Keys contain an underscore and are matched whole: "approve_to" resolves to APPROVE_TO, while
     * "APPROVE" alone matches nothing and returns null.
     */
    APPROVE_TO("APPROVE_TO", "审批待办页面"),
    APPROVE_ALREADY("APPROVE_ALREADY", "审批已办页面"),
    RECORD("RECORD", "记录页面");

    private final String key;
    private final String value;

    MaintainPlanPermissionTypeEnum(String key, String value) {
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
            for (MaintainPlanPermissionTypeEnum item : MaintainPlanPermissionTypeEnum.values()) {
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
            for (MaintainPlanPermissionTypeEnum item : MaintainPlanPermissionTypeEnum.values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Returns null on blank or unknown input rather than throwing as valueOf would, so results
     * need a null check.
     */
    public static MaintainPlanPermissionTypeEnum getEnumByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (MaintainPlanPermissionTypeEnum item : MaintainPlanPermissionTypeEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

}
