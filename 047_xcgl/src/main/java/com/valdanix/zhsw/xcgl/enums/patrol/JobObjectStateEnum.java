package com.valdanix.zhsw.xcgl.enums.patrol;

/**
 * JobObjectStateEnum
 */
public enum JobObjectStateEnum {

    JY(1, "JY"),
    QY(2, "QY");

    private final Integer code;
    private final String value;

    JobObjectStateEnum(Integer code, String value) {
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
