package com.valdanix.zhsw.device.enums.deviece;

import lombok.AllArgsConstructor;
import lombok.Getter;

import java.util.Objects;

/**
 * Unit of a device's expected service life: the stored key and the text shown and imported.
 */
@Getter
@AllArgsConstructor
public enum DeviceExpectServiceLifeUnitEnum {
    YEAR("year", "年"),
    MONTH("month", "月"),
    DAY("day", "日");

    private final String key;
    private final String value;

    /**
     * The key of the unit shown as value, or null for an unknown text.
     */
    public static String getKeyByValue(String value) {
        for (DeviceExpectServiceLifeUnitEnum e : values()) {
            // Objects.equals lets a null value match nothing instead of throwing, since no
            // constant has a null value.
            if (Objects.equals(e.getValue(), value)) {
                return e.getKey();
            }
        }
        return null;
    }
}
