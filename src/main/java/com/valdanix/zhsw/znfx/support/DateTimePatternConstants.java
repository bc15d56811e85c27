/*
 * Converts between dates and compact integer keys. yyyyMMddHH gives a ten-digit hour key and
 * yyyyMMdd an eight-digit day key; both are built by formatting with Joda-Time in the default zone
 * and parsing the digits as an int. The parse methods reverse this through the same patterns, so a
 * key from a get method parses back to the start of that hour or day. The two patterns with dashes
 * and colons are public constants for readable text.
 */
package com.valdanix.zhsw.znfx.support;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class DateTimePatternConstants {

    public final static String TIME_DESC_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public final static String TIME_DESC_DAY_PATTERN = "yyyy-MM-dd";
    public final static String DAY_HOUR_PATTERN = "yyyyMMddHH";
    public final static String DAY_PATTERN = "yyyyMMdd";


    public static int getDateHour(Date date) {
        return Integer.parseInt(new DateTime(date).toString(DateTimePatternConstants.DAY_HOUR_PATTERN));
    }

    /**
     * A null key becomes the text "null", which the Joda formatter rejects with
     * IllegalArgumentException.
     */
    public static DateTime parseDateHour(Integer dateHour) {
        return DateTimeFormat.forPattern(DateTimePatternConstants.DAY_HOUR_PATTERN).parseDateTime(String.valueOf(dateHour));
    }

    public static Date parseDateHourToDate(Integer dateHour) {
        return DateTimeFormat.forPattern(DateTimePatternConstants.DAY_HOUR_PATTERN).parseDateTime(String.valueOf(dateHour)).toDate();
    }


    public static int getDay(Date date) {
        return Integer.parseInt(new DateTime(date).toString(DAY_PATTERN));
    }

    public static DateTime parseDay(Integer day) {
        return DateTimeFormat.forPattern(DAY_PATTERN).parseDateTime(String.valueOf(day));
    }

    public static Date parseDayToDate(Integer day) {
        return DateTimeFormat.forPattern(DAY_PATTERN).parseDateTime(String.valueOf(day)).toDate();
    }

    public static int getDateHour(DateTime dateTime) {
        return Integer.parseInt(dateTime.toString(DateTimePatternConstants.DAY_HOUR_PATTERN));
    }

    public static int getDay(DateTime dateTime) {
        return Integer.parseInt(dateTime.toString(DAY_PATTERN));
    }

}
