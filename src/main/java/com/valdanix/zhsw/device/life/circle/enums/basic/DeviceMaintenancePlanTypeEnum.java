/*
 * Plan type codes, 1 for sewage plants and 2 for water supply plants. getNameByKey scans the
 * constants and returns the display name of the matching key, or null when none matches, including
 * for a null key.
 */
package com.valdanix.zhsw.device.life.circle.enums.basic;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 计划类型 1污水厂 2供水厂
 */
@Getter
@AllArgsConstructor
public enum DeviceMaintenancePlanTypeEnum {

    SEWAGE_PLANT(1, "污水厂"),
    WATER_SUPPLY_PLANT(2, "供水厂");

    private final Integer key;

    private final String value;

    /**
     * 按key取名称，未知key返回null
     */
    public static String getNameByKey(Integer key) {
        for (DeviceMaintenancePlanTypeEnum e : values()) {
            if (Objects.equals(e.getKey(), key)) {
                return e.getValue();
            }
        }
        return null;
    }
}
