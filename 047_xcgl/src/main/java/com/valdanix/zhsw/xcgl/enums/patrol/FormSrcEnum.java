package com.valdanix.zhsw.xcgl.enums.patrol;

/**
 * FormSrcEnum
 */
public enum FormSrcEnum {

    BASIC(1);

    private final Integer key;

    FormSrcEnum(Integer key) {
        this.key = key;
    }

    public Integer getKey() {
        return key;
    }
}
