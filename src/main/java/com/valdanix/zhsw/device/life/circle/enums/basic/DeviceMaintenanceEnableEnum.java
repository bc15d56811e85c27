/*
 * Enable flag, 1 enabled and 2 disabled, the same keys as DeviceMaintenanceConfig.isEnable's
 * column comment.
 */
package com.valdanix.zhsw.device.life.circle.enums.basic;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 是否启用 1启动 2停用
 */
@Getter
@AllArgsConstructor
public enum DeviceMaintenanceEnableEnum {

    ENABLE(1, "启用"),
    UN_ENABLE(2, "停用");

    private final Integer key;

    private final String value;

    /**
     * 按key取名称，未知key返回null
     */
    public static String getNameByKey(Integer key) {
        for (DeviceMaintenanceEnableEnum e : values()) {
            // No constant has key 0, so 0 returns null, just as null does.
            if (Objects.equals(e.getKey(), key)) {
                return e.getValue();
            }
        }
        return null;
    }
}
