/*
 * Repair job states with the same six keys as the upkeep states, differing only in key 2, whose
 * name reads 待维修 (awaiting repair). getNameByKey turns a stored key into its name and returns null
 * for null or any key other than 1 to 6.
 */
package com.valdanix.zhsw.device.life.circle.enums.basic;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 维修状态
 */
@Getter
@AllArgsConstructor
public enum DeviceMaintenanceStatusEnum {

    TO_BE_APPROVAL(1, "待审批"),
    TO_BE_WORK(2, "待维修"),
    TO_BE_IMPROVER(3, "待完善"),
    COMPLETED(4, "已完成"),
    CANCELLED(5, "已取消"),
    EXPIRED(6, "已过期");

    private final Integer key;

    private final String value;

    /**
     * 按key取名称，未知key返回null
     */
    public static String getNameByKey(Integer key) {
        for (DeviceMaintenanceStatusEnum e : values()) {
            if (Objects.equals(e.getKey(), key)) {
                return e.getValue();
            }
        }
        return null;
    }
}
