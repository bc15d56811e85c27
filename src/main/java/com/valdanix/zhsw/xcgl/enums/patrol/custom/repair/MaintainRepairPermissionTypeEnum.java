/*
 * Fixed set of repair permission categories, each pairing an uppercase key code with a display
 * label. All three static lookups scan values() in declaration order and return the first
 * case-insensitive match. They return null when the input is null, empty, whitespace-only or
 * matches nothing, so callers must handle null.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom.repair;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * Jackson writes each constant as a JSON object built from its getters, such as
 * {"key":"PLAN","value":...}, not as the bare constant name.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainRepairPermissionTypeEnum {
    PLAN("PLAN", "维修计划"),
    DAILY("DAILY", "日常维修记录"),
    OTHER("OTHER", "其他维修记录"),
    RECORD("RECORD", "维修记录"),
    DRAFTS("DRAFTS", "草稿箱");

    private final String key;
    private final String value;

    MaintainRepairPermissionTypeEnum(String key, String value) {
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
            for (MaintainRepairPermissionTypeEnum item : values()) {
                // Matching ignores case, so "daily" and "Daily" both resolve to DAILY's label.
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
            for (MaintainRepairPermissionTypeEnum item : values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Returns the constant itself, so "record" yields RECORD; blank or unknown keys give null.
     */
    public static MaintainRepairPermissionTypeEnum getEnumByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (MaintainRepairPermissionTypeEnum item : values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }
}
