package com.valdanix.zhsw.xcgl.enums.patrol;

/**
 * TaskObjectOverStateEnum
 */
public enum TaskObjectOverStateEnum {

    JXZ(1),
    WC(2),
    WWC(3);

    private final Integer code;

    TaskObjectOverStateEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
