/*
 * Two-state enum mapping key 0 to none and key 1 to have, each with a display label. getKey
 * unboxes the stored Integer, which is never null because each constant passes a literal.
 */
package com.valdanix.zhsw.gsfw.enums.manual;

import com.valdanix.zhsw.gcgl.enums.IBaseEnum;

/**
 * 有无
 */
public enum BoolenValueEnum implements IBaseEnum {
    NOT_HAVE(0, "无"),
    HAVE(1, "有")
    ;
    private final Integer key;
    private final String value;

    BoolenValueEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public int getKey() {
        return key;
    }
}
