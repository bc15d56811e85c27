// Stand-in for the jcss client library's pump-station main type (1: drainage, the stations the jcss stand-in seeds).
package com.valdanix.cloud.zhsw.jcss.enums.basic;

public enum PumpStationBigTypeEnum {

    WS(1, "排水泵站");

    private final Integer key;

    private final String value;

    PumpStationBigTypeEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    public Integer getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
