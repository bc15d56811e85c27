package com.valdanix.zhsw.chengfa.util;

import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.TemporalAdjusters;

/**
 * Weeks that begin on a given weekday (the weekly reports run Thursday to Wednesday).
 */
public class WeekDateUtils {

    /**
     * @return the first moment of the week holding the time, the week starting on firstDay
     */
    public static LocalDateTime getStartOfWeek(LocalDateTime time, DayOfWeek firstDay) {
        // previousOrSame keeps the date if it already falls on firstDay. With Thursday as
        // firstDay, a Wednesday maps to the Thursday six days earlier.
        return time.toLocalDate().with(TemporalAdjusters.previousOrSame(firstDay)).atStartOfDay();
    }

    /**
     * @return the last moment of the week holding the time, the week starting on firstDay
     */
    public static LocalDateTime getEndOfWeek(LocalDateTime time, DayOfWeek firstDay) {
        // Ends at the last nanosecond of the sixth day after the start, so a range from start to
        // end includes both ends.
        return getStartOfWeek(time, firstDay).toLocalDate().plusDays(6).atTime(LocalTime.MAX);
    }
}
