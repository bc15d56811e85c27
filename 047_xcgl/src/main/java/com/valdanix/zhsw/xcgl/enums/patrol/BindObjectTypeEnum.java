package com.valdanix.zhsw.xcgl.enums.patrol;

/**
 * BindObjectTypeEnum
 */
public enum BindObjectTypeEnum {

    OBJECT(1),
    OBJECT_SET(2);

    private final Integer key;

    BindObjectTypeEnum(Integer key) {
        this.key = key;
    }

    public Integer getKey() {
        return key;
    }
}
