/*
 * Form sources coded 1 and 2, where the Integer code is named key; Jackson writes each constant as
 * an object with key and value.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 表单来源
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum FormSrcEnum {

    BASIC(1, "基础表单"),
    CUSTOM(2, "自定义表单");

    private final Integer key;
    private final String value;

    FormSrcEnum(Integer key, String value) {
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
