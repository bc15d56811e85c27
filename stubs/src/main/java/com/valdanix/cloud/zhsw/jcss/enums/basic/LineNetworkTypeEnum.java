// Stand-in for the jcss client library: network type of a drainage line.
package com.valdanix.cloud.zhsw.jcss.enums.basic;

import com.valdanix.cloud.zhsw.jcss.enums.IBaseEnum;

public enum LineNetworkTypeEnum implements IBaseEnum {
    YS(1, "雨水"),
    WS(2, "污水"),
    HS(3, "合流");

    private final Integer key;
    private final String value;

    LineNetworkTypeEnum(Integer key, String value) {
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
