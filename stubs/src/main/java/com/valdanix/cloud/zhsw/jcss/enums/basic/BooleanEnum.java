// Stand-in for the jcss client library: yes/no flag.
package com.valdanix.cloud.zhsw.jcss.enums.basic;

import com.valdanix.cloud.zhsw.jcss.enums.IBaseEnum;

public enum BooleanEnum implements IBaseEnum {
    NO(0, "否"),
    YES(1, "是");

    private final Integer key;
    private final String value;

    BooleanEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public int getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }

    /** the key of the constant whose text (是/否) is the value, null when none is */
    public static Integer getKeyByValue(String value) {
        for (BooleanEnum e : values()) {
            if (e.value.equals(value)) {
                return e.key;
            }
        }
        return null;
    }
}
