/*
 * Fixed set of case states, each pairing a code key with a Chinese display label. The static
 * lookups scan values() in declaration order to translate in either direction, and they return
 * null when nothing matches. With the OBJECT shape, Jackson writes each constant as an object of
 * its key and value getters instead of its name.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * 案件状态
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum PatrolCaseStatusEnum {

    DSP("DSP", "待审批"),

    DCL("DCL", "待处理"),

    YWJ("YWJ", "已完结");

    private final String key;
    private final String value;

    @Nullable
    public static String getValueByKey(@Nullable String key) {
        // A null key returns null instead of throwing, and key matching is exact and
        // case-sensitive.
        if (null != key) {
            for (PatrolCaseStatusEnum item : PatrolCaseStatusEnum.values()) {
                if (key.equals(item.getKey())) {
                    return item.getValue();
                }
            }
        }
        return null;
    }

    @Nullable
    public static String getKeyByValue(@Nullable String value) {
        // A blank or null label is rejected up front, and label matching ignores case, unlike the
        // key lookup above.
        if (StringUtils.isNotBlank(value)) {
            for (PatrolCaseStatusEnum item : PatrolCaseStatusEnum.values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    PatrolCaseStatusEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
