/*
 * Field types for check items, each keyed by a String equal to its constant name and serialized by
 * Jackson as an object of key and value.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 检查项字段类型
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum FieldTypeEnum {

    TEXT("TEXT", "文本"),
    NUMBER("NUMBER", "数值"),
    RADIO("RADIO", "单选"),
    CHECKBOX("CHECKBOX", "多选"),
    IMAGE("IMAGE", "图片"),
    DATE("DATE", "日期");

    private final String key;
    private final String value;

    /**
     * Linear scan over the six constants that returns null, not an exception, for an unknown or
     * null key. Matching is case-sensitive, so "text" finds nothing.
     */
    public static FieldTypeEnum getByKey(String key) {
        for (FieldTypeEnum typeEnum : values()) {
            if (typeEnum.getKey().equals(key)) {
                return typeEnum;
            }
        }
        return null;
    }

    FieldTypeEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
