// Stand-in for the jcss client library: category of a drainage point.
package com.valdanix.cloud.zhsw.jcss.enums.basic;

import com.valdanix.cloud.zhsw.jcss.enums.IBaseEnum;

public enum PointCategoryEnum implements IBaseEnum {
    YSJ(1, "雨水井"),
    WSJ(2, "污水井"),
    HLJ(3, "合流井");

    private final Integer key;
    private final String value;

    PointCategoryEnum(Integer key, String value) {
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
