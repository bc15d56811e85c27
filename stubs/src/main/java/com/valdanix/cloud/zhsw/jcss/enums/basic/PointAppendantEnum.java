// Stand-in for the jcss client library: what sits on a drainage point.
package com.valdanix.cloud.zhsw.jcss.enums.basic;

import com.valdanix.cloud.zhsw.jcss.enums.IBaseEnum;

public enum PointAppendantEnum implements IBaseEnum {
    JCJ(1, "检查井"),
    PSK(2, "排水口"),
    BZ(3, "泵站"),
    WSC(4, "污水厂");

    private final Integer key;
    private final String value;

    PointAppendantEnum(Integer key, String value) {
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
