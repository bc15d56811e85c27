/*
 * Names the two ways an inspection item can be judged, a normal/abnormal check or a score, each
 * with a stored key and a Chinese display label. Lookups in either direction scan values() in
 * declaration order, compare ignoring case and return null for blank or unmatched input. The
 * converters reuse these lookups, so a caller never gets an exception, only a null to check.
 */
package com.valdanix.zhsw.xcgl.enums.inspect;

import cn.hutool.core.util.StrUtil;

import org.springframework.lang.Nullable;

/**
 * 巡检模式类型枚举
 */
public enum InspectModelTypeEnum {
    ABNORMAL_MODE("ABNORMAL_MODE","正异常模式"),
    SCORE_MODEL("SCORE_MODEL","评分模式");
    private  final String key;
    private  final String value;

    InspectModelTypeEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * 通过key获取枚举
     * @param key
     * @return
     */
    @Nullable
    public static InspectModelTypeEnum getByKey(@Nullable String key) {
        // Whitespace-only keys count as blank, so "  " returns null without scanning.
        if (!StrUtil.isBlank(key)) {
            for (InspectModelTypeEnum item : InspectModelTypeEnum.values()) {
                if (StrUtil.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 通过key获取value
     * @param key
     * @return
     */
    @Nullable
    public static String getValueByKey(@Nullable String key) {
        InspectModelTypeEnum item = InspectModelTypeEnum.getByKey(key);
        return item == null ? null : item.getValue();
    }

    /**
     * 通过value获取枚举
     * @param value
     * @return
     */
    @Nullable
    public static InspectModelTypeEnum getByValue(@Nullable String value) {
        if (!StrUtil.isBlank(value)) {
            for (InspectModelTypeEnum item : InspectModelTypeEnum.values()) {
                if (StrUtil.equalsIgnoreCase(value, item.getValue())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 通过value获取key
     * @param value
     * @return
     */
    @Nullable
    public static String getKeyByValue(@Nullable String value) {
        InspectModelTypeEnum item = InspectModelTypeEnum.getByValue(value);
        // Null passes through when getByValue finds no matching label.
        return item == null ? null : item.getKey();
    }

}
