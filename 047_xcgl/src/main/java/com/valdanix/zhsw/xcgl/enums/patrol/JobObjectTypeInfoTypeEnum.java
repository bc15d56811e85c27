package com.valdanix.zhsw.xcgl.enums.patrol;

/**
 * JobObjectTypeInfoTypeEnum
 */
public enum JobObjectTypeInfoTypeEnum {

    JK(1),
    SB(2),
    SS(3);

    private final Integer code;

    JobObjectTypeInfoTypeEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
