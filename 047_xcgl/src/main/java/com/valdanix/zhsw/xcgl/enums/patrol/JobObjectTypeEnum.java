package com.valdanix.zhsw.xcgl.enums.patrol;

/**
 * JobObjectTypeEnum
 */
public enum JobObjectTypeEnum {

    DL(1),
    XL(2);

    private final Integer code;

    JobObjectTypeEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
