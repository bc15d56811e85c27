/*
 * Whether a cycle counts from running time (1) or from installation (2), with a key-to-name
 * lookup.
 */
package com.valdanix.zhsw.device.life.circle.enums.basic;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 周期类型 1.按照运行时长 2.按照安装时长
 */
@Getter
@AllArgsConstructor
public enum DeviceMaintenanceCycleTypeEnum {

    RUN_TIME(1, "按照运行时长"),
    INSTALLATION_DURATION(2, "按照安装时长");

    private final Integer key;

    private final String value;

    /**
     * 按key取名称，未知key返回null
     */
    public static String getNameByKey(Integer key) {
        for (DeviceMaintenanceCycleTypeEnum e : values()) {
            // Value comparison of the boxed keys: key 2 returns INSTALLATION_DURATION's name, and
            // a null or unknown key returns null.
            if (Objects.equals(e.getKey(), key)) {
                return e.getValue();
            }
        }
        return null;
    }
}
