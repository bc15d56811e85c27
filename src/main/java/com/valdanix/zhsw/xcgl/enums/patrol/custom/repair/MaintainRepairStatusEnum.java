/*
 * Repair job status, keyed by the numeric strings "1" to "4", with a display label for each. The
 * lookups convert between key, label and constant, and return null for blank or unmatched input.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom.repair;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainRepairStatusEnum {
    /**
     * Keys differ from constant names and only the key is compared. getEnumByKey("2") returns JXZ,
     * while getEnumByKey("JXZ") returns null.
     */
    WKS("1", "未开始"),
    JXZ("2", "进行中"),
    YZF("3", "已作废"),
    YWC("4", "已完成");

    private final String key;
    private final String value;

    MaintainRepairStatusEnum(String key, String value) {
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
        // Input is not trimmed: " 2" passes the blank check but does not equal "2", so the result
        // is null.
        if (StringUtils.isNotBlank(key)) {
            for (MaintainRepairStatusEnum item : values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item.getValue();
                }
            }
        }
        return null;
    }

    @Nullable
    public static String getKeyByValue(@Nullable String value) {
        // Ignoring case has no effect on these labels, so the label text must match exactly.
        if (StringUtils.isNotBlank(value)) {
            for (MaintainRepairStatusEnum item : values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    public static MaintainRepairStatusEnum getEnumByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (MaintainRepairStatusEnum item : values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }
}
