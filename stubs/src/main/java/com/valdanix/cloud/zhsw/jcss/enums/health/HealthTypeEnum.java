// Stand-in for the jcss client library: the unhealthy types of a feature-point health record (zhsw_device_feature_health_monitor.type).
package com.valdanix.cloud.zhsw.jcss.enums.health;

public enum HealthTypeEnum {
    GDDS(1, "管道堵塞风险"),
    RLRS(2, "入流入渗风险"),
    LLYC(3, "流量异常溯源"),
    SWYC(4, "水位异常溯源"),
    WRKS(5, "污染扩散区"),
    WRZZ(6, "污染追踪区"),
    WRY(7, "污染源区域");

    private final Integer key;
    private final String value;

    HealthTypeEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    public Integer getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /** the name of the key, null for an unknown key */
    public static String getNameByKey(Integer key) {
        for (HealthTypeEnum item : values()) {
            if (item.key.equals(key)) {
                return item.value;
            }
        }
        return null;
    }
}
