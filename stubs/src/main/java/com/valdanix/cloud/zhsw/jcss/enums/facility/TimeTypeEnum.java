// Stand-in for the jcss client library: time granularity (the frequency code is name().toLowerCase()), keyed as the parts' TimeTypeEnum (0 hour, 1 day, 2 month, 3 year, 4 week, 5 season).
package com.valdanix.cloud.zhsw.jcss.enums.facility;

public enum TimeTypeEnum {
    HOUR(0, "小时"),
    DAY(1, "日"),
    MONTH(2, "月"),
    YEAR(3, "年"),
    WEEK(4, "周"),
    SEASON(5, "季");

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
