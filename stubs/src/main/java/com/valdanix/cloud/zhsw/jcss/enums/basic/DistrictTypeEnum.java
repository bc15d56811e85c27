// Stand-in for the jcss client library: the kinds of district (stub_jcss_district.type).
package com.valdanix.cloud.zhsw.jcss.enums.basic;

public enum DistrictTypeEnum {
    YS(1, "雨水片区"),
    WS(2, "污水片区");

    private final Integer key;
    private final String value;

    DistrictTypeEnum(Integer key, String value) {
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
