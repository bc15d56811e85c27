/*
 * Three device states whose keys equal their constant names, so Enum.valueOf(key) also finds them.
 * There is no lookup method here.
 */
package com.valdanix.zhsw.psfw.enums.device;

/**
 * 设备状态
 */
public enum DeviceStatusCodeEnum {

    NORMAL("NORMAL", "正常"),
    OFFLINE("OFFLINE", "离线"),
    BREAKDOWN("BREAKDOWN", "故障");

    private final String key;

    private final String value;

    DeviceStatusCodeEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
