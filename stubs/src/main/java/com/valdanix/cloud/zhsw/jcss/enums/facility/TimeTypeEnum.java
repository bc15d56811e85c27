// Stand-in for the jcss client library: time granularity (the frequency code is name().toLowerCase()).
package com.valdanix.cloud.zhsw.jcss.enums.facility;

public enum TimeTypeEnum {
    HOUR(1, "时"),
    DAY(2, "日"),
    WEEK(3, "周"),
    MONTH(4, "月"),
    SEASON(5, "季"),
    YEAR(6, "年");

    private final Integer key;
    private final String value;

    TimeTypeEnum(Integer key, String value) {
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
