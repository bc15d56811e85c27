/*
 * Source codes for a maintenance job, 1 in-plan and 2 out-of-plan. getNameByKey walks values() and
 * returns the name of the first constant whose key equals the argument, otherwise null.
 */
package com.valdanix.zhsw.device.life.circle.enums.basic;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 来源 1计划内 2计划外
 */
@Getter
@AllArgsConstructor
public enum DeviceMaintenanceSourceEnum {

    IN_PLAN(1, "计划内"),
    OUT_PLAN(2, "计划外");

    private final Integer key;

    private final String value;

    /**
     * 按key取名称，未知key返回null
     */
    public static String getNameByKey(Integer key) {
        for (DeviceMaintenanceSourceEnum e : values()) {
            if (Objects.equals(e.getKey(), key)) {
                return e.getValue();
            }
        }
        return null;
    }
}
