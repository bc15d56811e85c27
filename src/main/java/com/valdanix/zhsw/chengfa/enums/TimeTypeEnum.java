/*
 * Maps query time granularities to keys 0 to 5 and gives each a rule for stepping a LocalDateTime
 * back to its comparison point. setQueryTimeByType picks the rule by key; each constant overrides
 * setQueryTime from IQueryTime.
 */
package com.valdanix.zhsw.chengfa.enums;

import java.time.LocalDateTime;

public enum TimeTypeEnum implements IQueryTime {

    /**
     * 小时
     */
    HOUR(0, "小时") {
        @Override
        public LocalDateTime setQueryTime(LocalDateTime date, Integer compareType) {
            // compareType 1 steps back one unit of the constant's own granularity; any other value
            // steps back a year. A null compareType throws NullPointerException here and in every
            // constant except YEAR.
            return compareType.equals(1) ? date.minusHours(1) : date.minusYears(1);
        }
    },
    /**
     * 天
     */
    DAY(1, "日") {
        @Override
        public LocalDateTime setQueryTime(LocalDateTime date, Integer compareType) {
            return compareType.equals(1) ? date.minusDays(1) : date.minusYears(1);
        }
    },
    /**
     * 月
     */
    MONTH(2, "月") {
        @Override
        public LocalDateTime setQueryTime(LocalDateTime date, Integer compareType) {
            return compareType.equals(1) ? date.minusMonths(1) : date.minusYears(1);
        }
    },
    /**
     * 年
     */
    YEAR(3, "年") {
        @Override
        public LocalDateTime setQueryTime(LocalDateTime date, Integer compareType) {
            // compareType is ignored, so a null never throws and both choices give the time one
            // year back.
            return date.minusYears(1);
        }
    },
    /**
     * 周
     */
    WEEK(4, "周") {
        @Override
        public LocalDateTime setQueryTime(LocalDateTime date, Integer compareType) {
            return compareType.equals(1) ? date.minusWeeks(1) : date.minusYears(1);
        }
    },
    /**
     * 季度
     */
    SEASON(5, "季") {
        @Override
        public LocalDateTime setQueryTime(LocalDateTime date, Integer compareType) {
            // Three months stand for one season, so compareType 1 moves back three calendar
            // months.
            return compareType.equals(1) ? date.minusMonths(3) : date.minusYears(1);
        }
    };

    private final Integer key;

    private final String value;

    TimeTypeEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public Integer getKey() {
        return this.key;
    }

    /**
     * 根据 key 获取 name
     *
     * @param key 查询类型 输入key
     * @return 小写的枚举名称，未匹配时返回 null
     */
    public static String getEnumByKey(int key) {
        // For key 5 this yields season.
        for (TimeTypeEnum value : TimeTypeEnum.values()) {
            if (key == value.getKey()) {
                return value.name().toLowerCase();
            }
        }
        return null;
    }

    /**
     * Returns date unchanged when timeType is null or matches no key, such as 9; timeType 2 with
     * compareType 1 returns date one month earlier.
     */
    public static LocalDateTime setQueryTimeByType(Integer timeType, LocalDateTime date, Integer compareType) {

        for (TimeTypeEnum value : TimeTypeEnum.values()) {
            if (value.getKey().equals(timeType)) {
                return value.setQueryTime(date, compareType);
            }
        }
        return date;
    }
}
