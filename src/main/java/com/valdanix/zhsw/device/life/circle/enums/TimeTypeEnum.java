/*
 * Turns a time-granularity key into the earlier point that a query compares against. Each constant
 * overrides setQueryTime from IQueryTime, and setQueryTimeByType picks the constant by key and
 * delegates to it. getEnumByKey gives the lowercase constant name, and Lombok generates getKey and
 * getValue.
 */
package com.valdanix.zhsw.device.life.circle.enums;

import java.time.LocalDateTime;

import lombok.Getter;

/**
 * 时间类型枚举
 *
 */
@Getter
public enum TimeTypeEnum implements IQueryTime {
    /**
     * 小时
     */
    HOUR(0, "小时") {
        // compareType 1 steps back one period of this unit and any other value steps back one
        // year; compareType must not be null, since equals is called on it.
        @Override
        public LocalDateTime setQueryTime(LocalDateTime time, Integer compareType) {
            return compareType.equals(1) ? time.minusHours(1) : time.minusYears(1);
        }
    },
    /**
     * 天
     */
    DAY(1, "日") {
        @Override
        public LocalDateTime setQueryTime(LocalDateTime time, Integer compareType) {
            return compareType.equals(1) ? time.minusDays(1) : time.minusYears(1);
        }
    },
    /**
     * 月
     */
    MONTH(2, "月") {
        @Override
        public LocalDateTime setQueryTime(LocalDateTime time, Integer compareType) {
            return compareType.equals(1) ? time.minusMonths(1) : time.minusYears(1);
        }
    },
    /**
     * 年
     */
    YEAR(3, "年") {
        // The year granularity always steps back one year whatever compareType is, so null is
        // accepted here.
        @Override
        public LocalDateTime setQueryTime(LocalDateTime time, Integer compareType) {
            return time.minusYears(1);
        }
    },
    /**
     * 周
     */
    WEEK(4, "周") {
        @Override
        public LocalDateTime setQueryTime(LocalDateTime time, Integer compareType) {
            return compareType.equals(1) ? time.minusWeeks(1) : time.minusYears(1);
        }
    },
    /**
     * 季
     */
    SEASON(5, "季") {
        // A quarter is taken as three months when compareType is 1.
        @Override
        public LocalDateTime setQueryTime(LocalDateTime time, Integer compareType) {
            return compareType.equals(1) ? time.minusMonths(3) : time.minusYears(1);
        }
    };


    private final Integer key;

    private final String value;

    TimeTypeEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Returns the lowercase constant name, e.g. 2 gives "month", or null for an unknown key.
     */
    public static String getEnumByKey(int key) {
        for (TimeTypeEnum value : values()) {
            if (key == value.getKey()) {
                return value.name().toLowerCase();
            }
        }

        return null;
    }

    /**
     * An unknown or null timeType returns time unchanged instead of failing.
     */
    public static LocalDateTime setQueryTimeByType(Integer timeType, LocalDateTime time, Integer compareType) {
        for (TimeTypeEnum value : TimeTypeEnum.values()) {
            if (value.getKey().equals(timeType)) {
                return value.setQueryTime(time, compareType);
            }
        }
        return time;
    }

}
