package com.valdanix.zhsw.xcgl.enums.patrol;

/**
 * JobObjectFormSrcEnum
 */
public enum JobObjectFormSrcEnum {

    TB(1, "TB"),
    XZ(2, "XZ");

    private final Integer code;
    private final String value;

    JobObjectFormSrcEnum(Integer code, String value) {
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
