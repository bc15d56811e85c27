package com.valdanix.zhsw.psfw.enums.linehealth;

/**
 * The unhealthy types of a feature-point health record that the operational analysis sums line lengths for
 * (zhsw_device_feature_health_monitor.type).
 */
public enum DeviceFeatureHealthMonitorEnum {

    /**
     * Keys 1 to 4 equal the stored type values. No lookup by key is provided, so callers compare
     * getKey() themselves.
     */
    GDDS(1, "管道堵塞风险"),
    RLRS(2, "入流入渗风险"),
    LLYC(3, "流量异常溯源"),
    SWYC(4, "水位异常溯源");

    private final Integer key;

    private final String value;

    DeviceFeatureHealthMonitorEnum(Integer key, String value) {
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
