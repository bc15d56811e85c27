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
}
