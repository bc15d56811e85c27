// Stand-in for the jcss client library: device types of the monitoring platform (the code is name().toLowerCase()).
package com.valdanix.cloud.zhsw.jcss.enums.basic;

public enum DeviceTypeEnum {
    FLOW_STATION("流量计"),
    LEVEL_SENSOR("液位计"),
    WATER_QUALITY_DETECTOR("水质检测仪"),
    RAIN_GAUGE("雨量计");

    private final String value;

    DeviceTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
