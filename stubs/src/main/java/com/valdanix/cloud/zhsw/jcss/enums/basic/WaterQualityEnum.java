// Stand-in for the jcss client library: surface water quality grade.
package com.valdanix.cloud.zhsw.jcss.enums.basic;

import com.valdanix.cloud.zhsw.jcss.enums.IBaseEnum;

public enum WaterQualityEnum implements IBaseEnum {
    I(1, "Ⅰ类"),
    II(2, "Ⅱ类"),
    III(3, "Ⅲ类"),
    IV(4, "Ⅳ类"),
    V(5, "Ⅴ类"),
    INFERIOR_V(6, "劣Ⅴ类");

    private final Integer key;
    private final String value;

    WaterQualityEnum(Integer key, String value) {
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
