package com.valdanix.zhsw.xcgl.enums.patrol;

/**
 * DutyTypeEnum
 */
public enum DutyTypeEnum {

    ZZ(1);

    private final Integer code;

    DutyTypeEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
