/*
 * Five reasons for capital expenditure on a device, keyed 1 to 5: service years expired, expected
 * service life reached, upkeep costs too high, upkeep too frequent, and residual value too low.
 * getNameByKey returns the reason's display name, or null when the key matches none.
 */
package com.valdanix.zhsw.device.life.circle.enums.device;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 资本性支出原因
 */
@Getter
@AllArgsConstructor
public enum DeviceExpensesTypeEnum {

    SERVICE_EXPIRATION(1, "使用年限到期"),
    ACHIEVE_THE_EXPECTED_SERVICE_LIFE(2, "达到预计使用寿命"),
    EXCESSIVE_MAINTENANCE_AND_REPAIR_COSTS(3, "维修保养费用过高"),
    EXCESSIVE_MAINTENANCE_AND_REPAIR_FREQUENCY(4, "维修保养次数过多"),
    THE_RESIDUAL_VALUE_OF_THE_EQUIPMENT_IS_TOO_LOW(5, "设备残值过低");

    private final Integer key;

    private final String value;

    /**
     * 按key取名称，未知key返回null
     */
    public static String getNameByKey(Integer key) {
        for (DeviceExpensesTypeEnum e : values()) {
            if (Objects.equals(e.getKey(), key)) {
                return e.getValue();
            }
        }
        return null;
    }
}
