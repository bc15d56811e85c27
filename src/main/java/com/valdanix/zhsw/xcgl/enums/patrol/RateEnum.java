/*
 * Converts a repeat frequency, given as a unit code and a count, into a number of hours.
 * transferHour finds the unit by its code and delegates to that constant's own getRateNum
 * override. Each override multiplies the count by a fixed number of hours per unit.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

public enum RateEnum {

    Hour(1, "小时") {
        @Override
        public Long getRateNum(Integer count) {
            return count.longValue();
        }
    },
    Day(2, "日") {
        @Override
        public Long getRateNum(Integer count) {
            // The product is computed in int before widening to long, so a very large count
            // overflows before the conversion.
            return (long) (count.intValue() * 24);
        }
    },
    Week(3, "周") {
        @Override
        public Long getRateNum(Integer count) {
            return (long) (count.intValue() * 24 * 7);
        }
    },
    quarter(4, "季度") {
        @Override
        public Long getRateNum(Integer count) {
            // Months are taken as 30 days, so 1 quarter gives 1 * 24 * 30 * 3 = 2160 hours. year
            // uses 365 days, giving 8760 hours.
            return (long) (count.intValue() * 24 * 30 * 3);
        }
    },
    month(5, "月") {
        @Override
        public Long getRateNum(Integer count) {
            return (long) (count.intValue() * 24 * 30);
        }
    },
    year(6, "年") {
        @Override
        public Long getRateNum(Integer count) {
            return (long) (count.intValue() * 24 * 365);
        }
    };

    public abstract Long getRateNum(Integer count);

    private Integer rateNum;
    private String name;

    public String getName() {
        return name;
    }

    RateEnum(Integer rateNum, String name) {
        this.rateNum = rateNum;
        this.name = name;
    }

    public static RateEnum findByRateNum(Integer rateNum) {
        for (RateEnum rateEnum : RateEnum.values()) {
            if (rateEnum.rateNum.equals(rateNum)) {
                return rateEnum;
            }
        }
        return null;
    }

    /**
     * 统一转换为小时
     * @param rate
     * @param count
     * @return
     */
    public static Long transferHour(Integer rate, Integer count) {
        RateEnum rateEnum = findByRateNum(rate);
        // An unknown or null rate code yields 0 hours rather than null. A null count with a known
        // code throws when it is unboxed.
        if (rateEnum == null) {
            return 0L;
        }
        return rateEnum.getRateNum(count);
    }
}
