/*
 * Fixes the string identifier for each kind of dropdown option, from device code to device level.
 * Lombok generates the constructor and getKey, which returns that identifier, e.g. "deviceType"
 * for DEVICE_TYPE.
 */
package com.valdanix.zhsw.device.life.circle.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 下拉框选项枚举，统一key及唯一标识
 *
 */
@Getter
@AllArgsConstructor
public enum PullDownEnum {
    /**
     * 设备编码
     */
    DEVICE_CODE("code"),
    /**
     * 设备类型
     */
    DEVICE_TYPE("deviceType"),
    /**
     * 监测项目
     */
    MONITOR_ITEM("monitorItem"),
    /**
     * 设备型号
     */
    DEVICE_MODEL("deviceModel"),
    /**
     * 设备厂家
     */
    DEVICE_FACTORY("deviceFactory"),
    /**
     * 所属部门
     */
    ORG("org"),
    /**
     * 负责人员
     */
    USER_STAFF("userStaff"),
    /**
     * 设备级别
     */
    DEVICE_LEVEL("deviceLevel");

    private final String key;
}
