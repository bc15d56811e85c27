/*
 * Holds the review states of a plan as code keys with Chinese labels and resolves a key or a label
 * to its counterpart or its constant. The lookups return null for blank input or when nothing
 * matches, and otherwise return the first constant in declaration order whose field equals the
 * input ignoring case.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * OBJECT shape serializes each constant as an object from its getters, such as
 * {"key":"YSH","value":"已审核"}.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainPlanApproveStatusEnum {
    /**
     * The key DSH with label "待审核" also appears in MaintainPlanStatusEnum; the two are separate
     * types, so the same key string resolves in whichever enum is asked and the constants cannot
     * be swapped for one another.
     */
    DSH("DSH", "待审核"),
    YBH("YBH", "已驳回"),
    YSH("YSH", "已审核");

    private final String key;
    private final String value;

    MaintainPlanApproveStatusEnum(String key, String value) {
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
            for (MaintainPlanApproveStatusEnum item : MaintainPlanApproveStatusEnum.values()) {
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
            for (MaintainPlanApproveStatusEnum item : MaintainPlanApproveStatusEnum.values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Blank or unknown keys give null, so callers must check before dereferencing.
     */
    public static MaintainPlanApproveStatusEnum getEnumByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (MaintainPlanApproveStatusEnum item : MaintainPlanApproveStatusEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

}
