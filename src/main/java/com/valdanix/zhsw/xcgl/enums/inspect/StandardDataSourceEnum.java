/*
 * Lists four data sources, video, monitoring, alarm and manual entry, each pairing a stored key
 * with a Chinese display label. Lookups by key or label scan values() in declaration order, ignore
 * case and return null for blank or unmatched input. The converters chain through these lookups,
 * so translating between key and label never throws.
 */
package com.valdanix.zhsw.xcgl.enums.inspect;

import cn.hutool.core.util.StrUtil;

import org.springframework.lang.Nullable;

public enum StandardDataSourceEnum {
    VIDEO("VIDEO", "视频数据"),
    MONITOR("MONITOR", "监测数据"),
    ALARM("ALARM", "报警数据"),
    MANUAL("MANUAL", "人工填写");

    private final String key;
    private final String value;

    StandardDataSourceEnum(String key, String value) {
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
    public static StandardDataSourceEnum getByKey(@Nullable String key) {
        // Null, empty and whitespace-only keys skip the scan, and "monitor" matches MONITOR since
        // case is ignored.
        if (!StrUtil.isBlank(key)) {
            for (StandardDataSourceEnum item : StandardDataSourceEnum.values()) {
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
        StandardDataSourceEnum item = StandardDataSourceEnum.getByKey(key);
        return item == null ? null : item.getValue();
    }

    /**
     * 通过value获取枚举
     * @param value
     * @return
     */
    @Nullable
    public static StandardDataSourceEnum getByValue(@Nullable String value) {
        // Labels are matched whole, so a partial label returns null.
        if (!StrUtil.isBlank(value)) {
            for (StandardDataSourceEnum item : StandardDataSourceEnum.values()) {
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
        // Gives the key of the matched constant, or null when the label is unknown or blank.
        StandardDataSourceEnum item = StandardDataSourceEnum.getByValue(value);
        return item == null ? null : item.getKey();
    }
}
