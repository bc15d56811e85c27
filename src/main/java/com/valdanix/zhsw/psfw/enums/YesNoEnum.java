/*
 * Maps the keys 0 and 1 to their text and back, with lookups that return null instead of throwing.
 */
package com.valdanix.zhsw.psfw.enums;

/**
 * 是否
 */
public enum YesNoEnum {

    NO(0, "否"),
    YES(1, "是");

    private final Integer key;

    private final String value;

    YesNoEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    public Integer getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * A linear scan over the constants. A null key, or an unknown key such as 2, matches nothing
     * and returns null.
     */
    public static YesNoEnum getByKey(Integer key) {
        for (YesNoEnum e : values()) {
            if (e.key.equals(key)) {
                return e;
            }
        }
        return null;
    }

    /**
     * getValueByKey(1) returns YES's text, while getValueByKey(null) returns null.
     */
    public static String getValueByKey(Integer key) {
        YesNoEnum e = getByKey(key);
        return e == null ? null : e.value;
    }
}
