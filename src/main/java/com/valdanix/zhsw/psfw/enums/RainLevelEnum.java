/*
 * Classifies a rainfall amount into one of six rain levels, with one range per level for a 12-hour
 * total and another for a 24-hour total. Each range includes its lower bound and excludes its
 * upper bound, and a null bound leaves that side open. getLevelBy12 and getLevelBy24 walk the
 * constants in declaration order and return the first whose range holds the amount; main prints
 * whether sample amounts land on the expected level.
 */
package com.valdanix.zhsw.psfw.enums;

public enum RainLevelEnum {

    LEVEL_SMALL("小雨", null, 5D, null, 10D),

    LEVEL_MIDDLE("中雨", 5D, 15D, 10D, 25D),

    LEVEL_HEAVY("大雨", 15D, 30D, 25D, 50D),

    LEVEL_RAINSTORM("暴雨", 30D, 70D, 50D, 100D),

    LEVEL_BIG_RAINSTORM("大暴雨", 70D, 140D, 100D, 250D),

    LEVEL_SPECIAL_RAINSTORM("特大暴雨", 140D, null, 250D, null),

    ;

    private final String alias;
    /**
     * Only LEVEL_SMALL has null lower bounds and only LEVEL_SPECIAL_RAINSTORM has null upper
     * bounds; the lookup methods test for these nulls before unboxing a bound.
     */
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
     * Adjacent ranges share their bounds, so a boundary value goes to the higher level: 5.0 fails
     * LEVEL_SMALL's "< 5" and matches LEVEL_MIDDLE's [5, 15). Negative amounts fall into
     * LEVEL_SMALL, and NaN fails every comparison, so null is returned.
     */
    public static RainLevelEnum getLevelBy12(double rainFall) {
        for (RainLevelEnum rainLevel : RainLevelEnum.values()) {
            if (rainLevel.min12 == null) {
                if (rainFall < rainLevel.max12) {
                    return rainLevel;
                }
            } else if (rainLevel.max12 == null) {
                if (rainFall >= rainLevel.min12) {
                    return rainLevel;
                }
            } else if (rainFall < rainLevel.max12 && rainFall >= rainLevel.min12) {
                return rainLevel;
            }
        }
        return null;
    }

    /**
     * Same walk over the 24-hour bounds: 24.0 lies in LEVEL_MIDDLE's [10, 25), 25.0 moves to
     * LEVEL_HEAVY, and 1000.0 meets only LEVEL_SPECIAL_RAINSTORM's open-ended ">= 250".
     */
    public static RainLevelEnum getLevelBy24(double rainFall) {
        for (RainLevelEnum rainLevel : RainLevelEnum.values()) {
            if (rainLevel.min24 == null) {
                if (rainFall < rainLevel.max24) {
                    return rainLevel;
                }
            } else if (rainLevel.max24 == null) {
                if (rainFall >= rainLevel.min24) {
                    return rainLevel;
                }
            } else if (rainFall < rainLevel.max24 && rainFall >= rainLevel.min24) {
                return rainLevel;
            }
        }
        return null;
    }

    /**
     * Each line prints true when the sample lands on the expected level; several samples sit
     * exactly on a shared bound (5, 30, 70, 140, 25, 50) to check that the lower edge is
     * inclusive.
     */
    public static void main(String[] args) {
        System.out.println(getLevelBy12(4.0) == LEVEL_SMALL);
        System.out.println(getLevelBy12(5.0) == LEVEL_MIDDLE);
        System.out.println(getLevelBy12(6.0) == LEVEL_MIDDLE);
        System.out.println(getLevelBy12(20.0) == LEVEL_HEAVY);
        System.out.println(getLevelBy12(30.0) == LEVEL_RAINSTORM);
        System.out.println(getLevelBy12(70.0) == LEVEL_BIG_RAINSTORM);
        System.out.println(getLevelBy12(140.0) == LEVEL_SPECIAL_RAINSTORM);

        System.out.println(getLevelBy24(9.9) == LEVEL_SMALL);
        System.out.println(getLevelBy24(15.0) == LEVEL_MIDDLE);
        System.out.println(getLevelBy24(24.0) == LEVEL_MIDDLE);
        System.out.println(getLevelBy24(25.0) == LEVEL_HEAVY);
        System.out.println(getLevelBy24(50.0) == LEVEL_RAINSTORM);
        System.out.println(getLevelBy24(110.0) == LEVEL_BIG_RAINSTORM);
        System.out.println(getLevelBy24(1000.0) == LEVEL_SPECIAL_RAINSTORM);
    }
}
