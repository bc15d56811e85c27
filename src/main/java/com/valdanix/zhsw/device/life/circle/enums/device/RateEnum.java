/*
 * Converts a plan cycle and count to minutes by multiplying the cycle's fixed length, in long
 * arithmetic. transferMinute(3, 2) gives 43200 × 2 = 86400, while a null count, null cycle or
 * unknown cycle yields 0.
 */
package com.valdanix.zhsw.device.life.circle.enums.device;

import java.util.Objects;

/**
 * 维保计划周期（1.小时 2.日 3月，月按30天），换算为分钟
 */
public enum RateEnum {

    HOUR(1, 60L),
    DAY(2, 60L * 24),
    MONTH(3, 60L * 24 * 30);

    private final Integer cycle;

    private final Long minutes;

    RateEnum(Integer cycle, Long minutes) {
        this.cycle = cycle;
        this.minutes = minutes;
    }

    /**
     * count 个周期的分钟数；未知周期或空值为0
     */
    public static long transferMinute(Integer cycle, Integer count) {
        if (count == null) {
            return 0L;
        }
        for (RateEnum e : values()) {
            if (Objects.equals(e.cycle, cycle)) {
                return e.minutes * count;
            }
        }
        return 0L;
    }
}
