/*
 * Maintenance kind, with repair keyed 1 and upkeep keyed 2, and a key-to-name lookup.
 */
package com.valdanix.zhsw.device.life.circle.enums.basic;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 维保配置类型：维修(WX) 保养(BY)
 */
@Getter
@AllArgsConstructor
public enum DeviceMaintenanceConfigTypeEnum {

    WX(1, "维修"),
    BY(2, "保养");

    private final Integer key;

    private final String value;

    /**
     * 按key取名称，未知key返回null
     */
    public static String getNameByKey(Integer key) {
        for (DeviceMaintenanceConfigTypeEnum e : values()) {
            // Compares by value, so key 1 returns WX's name; a null key matches no constant and
            // returns null.
            if (Objects.equals(e.getKey(), key)) {
                return e.getValue();
            }
        }
        return null;
    }
}
