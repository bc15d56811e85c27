/*
 * Upkeep mode codes: 1 applies a plan by device type, 2 applies it to a single device.
 * getNameByKey scans both constants and returns the matching display name, or null for a null or
 * unrecognised key.
 */
package com.valdanix.zhsw.device.life.circle.enums.basic;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 保养方式 1.按照设备类型 2.按照设备
 */
@Getter
@AllArgsConstructor
public enum DeviceMaintenanceTypeEnum {

    DEVICE_TYPE(1, "按照设备类型"),
    DEVICE(2, "按照设备");

    private final Integer key;

    private final String value;

    /**
     * 按key取名称，未知key返回null
     */
    public static String getNameByKey(Integer key) {
        for (DeviceMaintenanceTypeEnum e : values()) {
            if (Objects.equals(e.getKey(), key)) {
                return e.getValue();
            }
        }
        return null;
    }
}
