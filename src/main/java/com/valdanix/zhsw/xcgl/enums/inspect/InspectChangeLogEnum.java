/*
 * Lists the kinds of change recorded against an inspection plan, each pairing a stored key with a
 * Chinese display label. The static lookups scan values() in declaration order and return the
 * first match, ignoring case. The two converters go through those lookups, so every lookup answers
 * blank or unknown input with null instead of throwing.
 */
package com.valdanix.zhsw.xcgl.enums.inspect;

import cn.hutool.core.util.StrUtil;

import org.springframework.lang.Nullable;

/**
 * 修改计划记录枚举
 */
public enum InspectChangeLogEnum {
    ADD("ADD","新增"),
    CHANGE_ITEM("CHANGE_ITEM","修改巡检信息"),
    CHANGE_REMARKS("CHANGE_REMARKS","修改备注"),
    CHANGE_PHOTOS("CHANGE_PHOTOS","修改图片");
    private  final String key;
    private  final String value;

    InspectChangeLogEnum(String key, String value) {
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
    public static InspectChangeLogEnum getByKey(@Nullable String key) {
        // Null, empty or whitespace-only keys skip the scan and fall through to null, while
        // "change_item" still finds CHANGE_ITEM because case is ignored.
        if (!StrUtil.isBlank(key)) {
            for (InspectChangeLogEnum item : InspectChangeLogEnum.values()) {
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
        InspectChangeLogEnum item = InspectChangeLogEnum.getByKey(key);
        // An unknown key reaches here as a null item and comes back as null rather than a label.
        return item == null ? null : item.getValue();
    }

    /**
     * 通过value获取枚举
     * @param value
     * @return
     */
    @Nullable
    public static InspectChangeLogEnum getByValue(@Nullable String value) {
        if (!StrUtil.isBlank(value)) {
            for (InspectChangeLogEnum item : InspectChangeLogEnum.values()) {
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
        InspectChangeLogEnum item = InspectChangeLogEnum.getByValue(value);
        return item == null ? null : item.getKey();
    }

}
