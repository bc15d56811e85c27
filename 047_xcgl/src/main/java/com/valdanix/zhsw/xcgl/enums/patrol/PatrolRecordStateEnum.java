package com.valdanix.zhsw.xcgl.enums.patrol;

/**
 * PatrolRecordStateEnum
 */
public enum PatrolRecordStateEnum {

    JS(1, "JS"),
    JXZ(2, "JXZ"),
    ZT(3, "ZT");

    private final Integer code;
    private final String value;

    PatrolRecordStateEnum(Integer code, String value) {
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
