/*
 * Names drop-down option lists. Each constant holds a string key; for example, DEVICE_MODEL holds
 * "deviceModel".
 */
package com.valdanix.zhsw.device.enums.params;

import lombok.Getter;

/**
 * @Description 下拉框
 **/
@Getter
public enum PullDownEnum {
    DEVICE_CODE("code"),
    DEVICE_TYPE("deviceType"),
    MONITOR_ITEM("monitorItem"),
    DEVICE_MODEL("deviceModel"),
    DEVICE_FACTORY("deviceFactory"),
    ORG("org"),
    USER_STAFF("userStaff"),
    DEVICE_LEVEL("deviceLevel");

    private final String key;

    PullDownEnum(String key) {
        this.key = key;
    }
}
