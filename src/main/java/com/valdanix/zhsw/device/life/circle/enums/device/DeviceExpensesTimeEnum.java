/*
 * Each constant overrides addToDate with the matching java.time plus method, so month and year
 * arithmetic clamps to the last valid day. For example, the 31st plus one month lands on the last
 * day of a shorter month, and a negative amount moves the date backwards.
 */
package com.valdanix.zhsw.device.life.circle.enums.device;

import java.time.LocalDate;

/**
 * 预期使用时间单位（与设备台账的 year/month/day 单位同名），把使用时长加到启用日期上
 */
public enum DeviceExpensesTimeEnum {

    YEAR {
        @Override
        public LocalDate addToDate(LocalDate date, long amount) {
            return date.plusYears(amount);
        }
    },
    MONTH {
        @Override
        public LocalDate addToDate(LocalDate date, long amount) {
            return date.plusMonths(amount);
        }
    },
    DAY {
        @Override
        public LocalDate addToDate(LocalDate date, long amount) {
            return date.plusDays(amount);
        }
    };

    public abstract LocalDate addToDate(LocalDate date, long amount);
}
