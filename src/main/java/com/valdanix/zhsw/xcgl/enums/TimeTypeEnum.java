/*
 * Time granularities keyed 0 to 5. Each constant overrides setQueryTime to compute a comparison
 * start time. A compareType of 1 steps back one unit of the constant's own period, and any other
 * value steps back one year. setQueryTimeByType picks the constant by key and delegates to it.
 */
package com.valdanix.zhsw.xcgl.enums;

import java.time.LocalDateTime;

public enum TimeTypeEnum implements IQueryTime {
    HOUR(0, "小时") {
        @Override
        public LocalDateTime setQueryTime(LocalDateTime time, Integer compareType) {
            // compareType must not be null, because equals is called on it; for example, 1 turns
            // 10:00 into 09:00.
            return compareType.equals(1) ? time.minusHours(1L) : time.minusYears(1);
        }
    },
    DAY(1, "日") {
        @Override
        public LocalDateTime setQueryTime(LocalDateTime time, Integer compareType) {
            return compareType.equals(1) ? time.minusDays(1L) : time.minusYears(1);
        }
    },
    MONTH(2, "月") {
        @Override
        public LocalDateTime setQueryTime(LocalDateTime time, Integer compareType) {
            return compareType.equals(1) ? time.minusMonths(1L) : time.minusYears(1);
        }
    },
    YEAR(3, "年") {
        @Override
        public LocalDateTime setQueryTime(LocalDateTime time, Integer compareType) {
            // YEAR ignores compareType because both branches would subtract one year.
            return time.minusYears(1);
        }
    },
    WEEK(4, "周") {
        @Override
        public LocalDateTime setQueryTime(LocalDateTime time, Integer compareType) {
            return compareType.equals(1) ? time.minusWeeks(1L) : time.minusYears(1);
        }
    },

    SEASON(5, "季") {
        @Override
        public LocalDateTime setQueryTime(LocalDateTime time, Integer compareType) {
            // A season counts as three months; minusMonths clamps the day to the end of a shorter
            // month when needed.
            return compareType.equals(1) ? time.minusMonths(3L) : time.minusYears(1);
        }
    },
    ;

    private final Integer key;
    private final String value;

    TimeTypeEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }


    public String getValue() {
        return value;
    }

    public Integer getKey() {
        return key;
    }

    /**
     * Returns the constant name in lowercase, so key 2 gives "month"; an unknown key gives null.
     */
    public static String getEnumByKey(int key) {
        for (TimeTypeEnum value : values()) {
            if (key == value.getKey()) {
                return value.name().toLowerCase();
            }
        }
        return null;
    }
    public static LocalDateTime setQueryTimeByType(Integer timeType, LocalDateTime time, Integer compareType) {
        for (TimeTypeEnum value : values()) {
            // A null or unknown timeType matches no constant, so the method returns time unchanged
            // instead of throwing.
            if (value.getKey().equals(timeType)) {
                return value.setQueryTime(time, compareType);
            }
        }
        return time;
    }

}
