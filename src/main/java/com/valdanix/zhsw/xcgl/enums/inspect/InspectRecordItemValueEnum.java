/*
 * Maps the Boolean result of an inspection record item to a Chinese display label: false is
 * ABNORMAL and true is NORMAL. getByKey compares with Objects.equals, so either Boolean value
 * finds its constant, while getByValue matches labels ignoring case. Both return null for null,
 * blank or unknown input, and the converters pass that null on.
 */
package com.valdanix.zhsw.xcgl.enums.inspect;

import cn.hutool.core.util.StrUtil;

import java.util.Objects;

import org.springframework.lang.Nullable;

/**
 * 巡检记录子项状态枚举
 */
public enum InspectRecordItemValueEnum {
    ABNORMAL(false,"异常"),
    NORMAL(true,"正常");
    private  final Boolean key;
    private  final String value;

    InspectRecordItemValueEnum(Boolean key, String value) {
        this.key = key;
        this.value = value;
    }

    public Boolean getKey() {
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
    public static InspectRecordItemValueEnum getByKey(@Nullable Boolean key) {
        // Only a null key can miss, since the two constants cover both Boolean values.
        if (null != key) {
            for (InspectRecordItemValueEnum item : InspectRecordItemValueEnum.values()) {
                if (Objects.equals(key,item.getKey())) {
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
    public static String getValueByKey(@Nullable Boolean key) {
        InspectRecordItemValueEnum item = InspectRecordItemValueEnum.getByKey(key);
        return item == null ? null : item.getValue();
    }

    /**
     * 通过value获取枚举
     * @param value
     * @return
     */
    @Nullable
    public static InspectRecordItemValueEnum getByValue(@Nullable String value) {
        if (!StrUtil.isBlank(value)) {
            for (InspectRecordItemValueEnum item : InspectRecordItemValueEnum.values()) {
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
    public static Boolean getKeyByValue(@Nullable String value) {
        InspectRecordItemValueEnum item = InspectRecordItemValueEnum.getByValue(value);
        // The result is a boxed Boolean that is null for an unknown label, so unboxing it to
        // boolean without a check throws NullPointerException.
        return item == null ? null : item.getKey();
    }
}
