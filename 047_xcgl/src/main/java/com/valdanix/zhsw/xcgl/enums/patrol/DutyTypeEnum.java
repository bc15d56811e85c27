package com.valdanix.zhsw.xcgl.enums.patrol;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 班组人员职务
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum DutyTypeEnum {

    ZZ("ZZ", "组长"),
    ZY("ZY", "组员");

    private final String code;
    private final String value;

    DutyTypeEnum(String code, String value) {
        this.code = code;
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
