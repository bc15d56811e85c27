/*
 * Maintenance config subkind, 1 for type and 2 for level, with a key-to-name lookup.
 */
package com.valdanix.zhsw.device.life.circle.enums.basic;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 维保配置小类：类型 等级
 */
@Getter
@AllArgsConstructor
public enum DeviceMaintenanceConfigSmallTypeEnum {

    TYPE(1, "类型"),
    LEVEL(2, "等级");

    private final Integer key;

    private final String value;

    /**
     * 按key取名称，未知key返回null
     */
    public static String getNameByKey(Integer key) {
        for (DeviceMaintenanceConfigSmallTypeEnum e : values()) {
            // Objects.equals compares the boxed keys by value, so key 2 returns LEVEL's name,
            // while null or an unknown key falls through to null.
            if (Objects.equals(e.getKey(), key)) {
                return e.getValue();
            }
        }
        return null;
    }
}
