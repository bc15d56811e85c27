package com.valdanix.zhsw.xcgl.enums.patrol;

/**
 * FieldTypeEnum
 */
public enum FieldTypeEnum {

    TEXT(1, "TEXT");

    private final Integer key;
    private final String value;

    FieldTypeEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    public Integer getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
