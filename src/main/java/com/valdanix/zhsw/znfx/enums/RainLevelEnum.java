/*
 * Classifies a rainfall amount into one of six rain levels, with separate bands for 12-hour and
 * 24-hour totals. Each constant holds a lower and an upper bound per window. A null lower bound
 * leaves the band open downward, and a null upper bound leaves it open upward. getLevelBy12 and
 * getLevelBy24 scan the constants in declaration order and return the first whose half-open band
 * [min, max) holds the amount.
 */
package com.valdanix.zhsw.znfx.enums;

public enum RainLevelEnum {

    /**
     * Each max equals the next constant's min, so the bands tile the number line with no gaps or
     * overlaps. Keep that when editing, because the lookups return the first match.
     */
    LEVEL_SMALL("小雨", null, 5.0, null, 10.0),
    LEVEL_MIDDLE("中雨", 5.0, 15.0, 10.0, 25.0),
    LEVEL_HEAVY("大雨", 15.0, 30.0, 25.0, 50.0),
    LEVEL_RAINSTORM("暴雨", 30.0, 70.0, 50.0, 100.0),
    LEVEL_BIG_RAINSTORM("大暴雨", 70.0, 140.0, 100.0, 250.0),
    LEVEL_SPECIAL_RAINSTORM("特大暴雨", 140.0, null, 250.0, null)
    ;
    private final String alias;
    private final Double min12;
    private final Double max12;
    private final Double min24;
    private final Double max24;

    RainLevelEnum(String alias, Double min12, Double max12, Double min24, Double max24) {
        this.alias = alias;
        this.min12 = min12;
        this.max12 = max12;
        this.min24 = min24;
        this.max24 = max24;
    }

    public String getAlias() {
        return alias;
    }

    public Double getMin12() {
        return min12;
    }

    public Double getMax12() {
        return max12;
    }

    public Double getMin24() {
        return min24;
    }

    public Double getMax24() {
        return max24;
    }

    /**
     * 按12小时降雨量判断雨情等级，区间为左闭右开
     */
    public static RainLevelEnum getLevelBy12(double rainFall){
        // A value on a shared bound goes to the higher level. getLevelBy12(15.0) fails MIDDLE
        // because 15 < 15 is false, then matches HEAVY because 15 >= 15 and 15 < 30. Negative
        // amounts land in LEVEL_SMALL.
        for (RainLevelEnum value : RainLevelEnum.values()) {
            // Unboxing the other bound throws NullPointerException if a constant ever has both
            // bounds null for this window.
            if (value.min12 == null) {
                if (rainFall < value.max12) {
                    return value;
                }
            } else if (value.max12 == null) {
                if (rainFall >= value.min12) {
                    return value;
                }
            } else if(rainFall<value.max12 && rainFall >= value.min12){
                return value;
            }
        }
        // Reached only for NaN, since every comparison with NaN is false.
        return null;
    }

    /**
     * 按24小时降雨量判断雨情等级，区间为左闭右开
     */
    public static RainLevelEnum getLevelBy24(double rainFall){
        // Same scan on the wider 24-hour bounds: 24.0 stays in LEVEL_MIDDLE (10 to 25), while 25.0
        // moves to LEVEL_HEAVY.
        for (RainLevelEnum value : RainLevelEnum.values()) {
            if (value.min24 == null) {
                if (rainFall < value.max24) {
                    return value;
                }
            } else if (value.max24 == null) {
                if (rainFall >= value.min24) {
                    return value;
                }
            } else if(rainFall<value.max24 && rainFall >= value.min24){
                return value;
            }
        }
        return null;
    }

    public static void main(String[] args) {
        // Each line prints true when the lookup returns the expected level, including the boundary
        // cases 5.0, 15.0 and 25.0.
        System.out.println(RainLevelEnum.getLevelBy12(4.0)==RainLevelEnum.LEVEL_SMALL);
        System.out.println(RainLevelEnum.getLevelBy12(5.0)==RainLevelEnum.LEVEL_MIDDLE);
        System.out.println(RainLevelEnum.getLevelBy12(6.0)==RainLevelEnum.LEVEL_MIDDLE);
        System.out.println(RainLevelEnum.getLevelBy12(20.0)==RainLevelEnum.LEVEL_HEAVY);
        System.out.println(RainLevelEnum.getLevelBy12(30.0)==RainLevelEnum.LEVEL_RAINSTORM);
        System.out.println(RainLevelEnum.getLevelBy12(70.0)==RainLevelEnum.LEVEL_BIG_RAINSTORM);
        System.out.println(RainLevelEnum.getLevelBy12(140.0)==RainLevelEnum.LEVEL_SPECIAL_RAINSTORM);
        System.out.println(RainLevelEnum.getLevelBy24(9.9)==RainLevelEnum.LEVEL_SMALL);
        System.out.println(RainLevelEnum.getLevelBy24(15.0)==RainLevelEnum.LEVEL_MIDDLE);
        System.out.println(RainLevelEnum.getLevelBy24(24.0)==RainLevelEnum.LEVEL_MIDDLE);
        System.out.println(RainLevelEnum.getLevelBy24(25.0)==RainLevelEnum.LEVEL_HEAVY);
        System.out.println(RainLevelEnum.getLevelBy24(50.0)==RainLevelEnum.LEVEL_RAINSTORM);
        System.out.println(RainLevelEnum.getLevelBy24(110.0)==RainLevelEnum.LEVEL_BIG_RAINSTORM);
        System.out.println(RainLevelEnum.getLevelBy24(1000.0)==RainLevelEnum.LEVEL_SPECIAL_RAINSTORM);
    }
}
