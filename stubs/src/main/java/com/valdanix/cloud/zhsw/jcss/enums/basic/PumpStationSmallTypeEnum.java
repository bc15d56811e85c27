// Stand-in for the jcss client library: pump station kind.
package com.valdanix.cloud.zhsw.jcss.enums.basic;

import com.valdanix.cloud.zhsw.jcss.enums.IBaseEnum;

public enum PumpStationSmallTypeEnum implements IBaseEnum {
    WSBZ(1, "污水泵站"),
    YSBZ(2, "雨水泵站");

    private final Integer key;
    private final String value;

    PumpStationSmallTypeEnum(Integer key, String value) {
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
