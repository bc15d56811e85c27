/*
 * Maps the integer key stored for a repair-handling log entry (1 submit, 2 complete, 3 reject) to
 * its display name. getNameByKey compares keys with Objects.equals, so a null or unknown key
 * yields null.
 */
package com.valdanix.zhsw.device.life.circle.enums.basic;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 维修处理日志状态
 */
@Getter
@AllArgsConstructor
public enum DeviceMaintenanceLogStatusEnum {

    TO_BE_REPAIRED(1, "提交维修"),
    IMPROVE(2, "完善"),
    REJECT(3, "驳回");

    private final Integer key;

    private final String value;

    /**
     * 按key取名称，未知key返回null
     */
    public static String getNameByKey(Integer key) {
        for (DeviceMaintenanceLogStatusEnum e : values()) {
            if (Objects.equals(e.getKey(), key)) {
                return e.getValue();
            }
        }
        return null;
    }
}
