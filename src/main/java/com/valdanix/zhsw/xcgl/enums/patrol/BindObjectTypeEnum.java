/*
 * Two binding kinds whose key matches the constant name, each with a display value. The OBJECT
 * shape makes Jackson write each constant as an object of its getters rather than a bare name.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 绑定对象类型：对象、对象集
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum BindObjectTypeEnum {

    OBJECT("OBJECT", "对象"),
    OBJECT_SET("OBJECT_SET", "对象集");

    private final String key;
    private final String value;

    BindObjectTypeEnum(String key, String value) {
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
