/*
 * Unit of an upkeep cycle, hour, day or month, keyed 1 to 3, with a key-to-name lookup.
 */
package com.valdanix.zhsw.device.life.circle.enums.basic;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 保养周期单位 1.小时 2.日 3月
 */
@Getter
@AllArgsConstructor
public enum DeviceMaintenanceCycleEnum {

    HOUR(1, "小时"),
    DAY(2, "日"),
    MONTH(3, "月");

    private final Integer key;

    private final String value;

    /**
     * 按key取名称，未知key返回null
     */
    public static String getNameByKey(Integer key) {
        for (DeviceMaintenanceCycleEnum e : values()) {
            // Key 3 returns MONTH's name; null, or any key outside 1 to 3, gives null.
            if (Objects.equals(e.getKey(), key)) {
                return e.getValue();
            }
        }
        return null;
    }
}
