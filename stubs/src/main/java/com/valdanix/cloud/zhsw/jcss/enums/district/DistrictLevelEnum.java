// Stand-in for the jcss client library: the levels of a district (stub_jcss_district.level).
package com.valdanix.cloud.zhsw.jcss.enums.district;

public enum DistrictLevelEnum {
    ONE(1, "一级"),
    TWO(2, "二级"),
    THREE(3, "三级"),
    FOUR(4, "四级");

    private final Integer key;
    private final String value;

    DistrictLevelEnum(Integer key, String value) {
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
