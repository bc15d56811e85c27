/*
 * Two levels of job object type, coded 1 and 2, with display values. The OBJECT shape makes
 * Jackson emit code and value rather than the constant name.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 作业对象类型层级：大类、小类
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum JobObjectTypeEnum {

    DL(1, "大类"),
    XL(2, "小类");

    private final Integer code;
    private final String value;

    JobObjectTypeEnum(Integer code, String value) {
        this.code = code;
        this.value = value;
    }

    public Integer getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
