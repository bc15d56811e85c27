/*
 * Offline has key 0 and online has key 1. There is no lookup by key, so callers compare getKey
 * themselves.
 */
package com.valdanix.zhsw.psfw.enums.device;

/**
 * 设备实时状态
 */
public enum DeviceRealStatusEnum {

    OFFLINE(0, "离线"),
    ONLINE(1, "在线");

    private final Integer key;

    private final String value;

    DeviceRealStatusEnum(Integer key, String value) {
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
