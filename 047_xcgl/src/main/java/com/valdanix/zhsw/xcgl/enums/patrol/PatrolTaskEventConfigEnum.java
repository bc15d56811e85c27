package com.valdanix.zhsw.xcgl.enums.patrol;

/**
 * PatrolTaskEventConfigEnum
 */
public enum PatrolTaskEventConfigEnum {

;

    private final Integer key;
    private final String value;

    PatrolTaskEventConfigEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    public Integer getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
