/*
 * Duty roles with Integer codes 1 and 2 and display values. Because of the OBJECT shape, Jackson
 * serializes each constant as an object of code and value.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 班组人员职务
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum DutyTypeEnum {

    ZZ(1, "组长"),
    ZY(2, "组员");

    private final Integer code;
    private final String value;

    DutyTypeEnum(Integer code, String value) {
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
