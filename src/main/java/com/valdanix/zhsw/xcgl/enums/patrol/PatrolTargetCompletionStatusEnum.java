/*
 * Maps patrol target completion status keys to their display labels and back. Each constant pairs
 * a short key with a label. Both static lookups scan every constant in turn, compare
 * case-insensitively, and return null when the input is blank or matches nothing.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

public enum PatrolTargetCompletionStatusEnum {

    YWC("YWC", "已完成"),
    WQBWC("WQBWC", "未全部完成"),
    WKS("WKS", "未开始");

    private final String key;
    private final String value;

    PatrolTargetCompletionStatusEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }


    /**
     * A null, empty or whitespace-only key returns null before any scan. "ywc" still matches YWC
     * because the comparison ignores case.
     */
    @Nullable
    public static String getValueByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (PatrolTargetCompletionStatusEnum item : PatrolTargetCompletionStatusEnum.values()) {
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
            for (PatrolTargetCompletionStatusEnum item : PatrolTargetCompletionStatusEnum.values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

}
