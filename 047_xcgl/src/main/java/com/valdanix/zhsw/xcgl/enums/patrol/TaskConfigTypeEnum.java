package com.valdanix.zhsw.xcgl.enums.patrol;

/**
 * TaskConfigTypeEnum
 */
public enum TaskConfigTypeEnum {

    RC(1, 1, "RC"),
    XH(2, 2, "XH"),
    ZP(3, 3, "ZP");

    private final Integer code;
    private final Integer key;
    private final String value;

    TaskConfigTypeEnum(Integer code, Integer key, String value) {
        this.code = code;
        this.key = key;
        this.value = value;
    }

    public Integer getCode() {
        return code;
    }

    public Integer getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
