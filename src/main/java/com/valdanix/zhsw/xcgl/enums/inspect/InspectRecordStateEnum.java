/*
 * Lists the states of an inspection record, in progress, finished or overtime, each with a stored
 * key and a Chinese display label. The finders scan values() in declaration order for the first
 * case-insensitive match and return null on blank or unknown input. getValueByKey and
 * getKeyByValue chain through them to translate between stored keys and labels.
 */
package com.valdanix.zhsw.xcgl.enums.inspect;

import cn.hutool.core.util.StrUtil;

import org.springframework.lang.Nullable;

/**
 * 巡检记录状态枚举
 */
public enum InspectRecordStateEnum {
    IN_PROGRESS("IN_PROGRESS","进行中"),
    FINISHED("FINISHED","已完成"),
    OVERTIME("OVERTIME","已超时");
    private  final String key;
    private  final String value;

    InspectRecordStateEnum(String key, String value) {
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
    public static InspectRecordStateEnum getByKey(@Nullable String key) {
        // Blank keys return null at once; otherwise "finished" and "FINISHED" both resolve to
        // FINISHED.
        if (!StrUtil.isBlank(key)) {
            for (InspectRecordStateEnum item : InspectRecordStateEnum.values()) {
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
        InspectRecordStateEnum item = InspectRecordStateEnum.getByKey(key);
        // Both an unknown key and a blank one give null here, so a null result does not tell the
        // two apart.
        return item == null ? null : item.getValue();
    }

    /**
     * 通过value获取枚举
     * @param value
     * @return
     */
    @Nullable
    public static InspectRecordStateEnum getByValue(@Nullable String value) {
        if (!StrUtil.isBlank(value)) {
            for (InspectRecordStateEnum item : InspectRecordStateEnum.values()) {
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
        InspectRecordStateEnum item = InspectRecordStateEnum.getByValue(value);
        return item == null ? null : item.getKey();
    }

}
