/*
 * Static helpers that format, parse, shift and convert dates between java.util.Date, Calendar and
 * java.time. Every zone-dependent step uses the JVM default time zone. Each call creates a new
 * SimpleDateFormat or Calendar. The format and conversion helpers return null for null input,
 * while the Calendar-based helpers need a non-null date.
 */
package com.valdanix.zhsw.psfw.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

    public static final String DATE_PATTERN = "yyyy-MM-dd";

    private DateUtil() {
    }

    public static String formatDate(Date date) {
        return formatDate(date, DATE_PATTERN);
    }

    public static String formatDate(Date date, String pattern) {
        // A new SimpleDateFormat per call, because that class keeps mutable state and must not be
        // shared between threads.
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    public static String formatLocalDateTime(LocalDateTime dateTime, String pattern) {
        return dateTime == null ? null : dateTime.format(DateTimeFormatter.ofPattern(pattern));
    }

    public static Date parseDate(String text) {
        return parseDate(text, DATE_PATTERN);
    }

    /**
     * 按格式解析, 解析不了返回null
     */
    public static Date parseDate(String text, String pattern) {
        // Blank or whitespace-only text returns null before any parsing is tried.
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient by default, so month 13 rolls over into January of the
            // next year; only text that cannot be parsed yields null.
            return new SimpleDateFormat(pattern).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date addDaysToDate(Date date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    public static Date addMonthsToDate(Date date, int months) {
        return add(date, Calendar.MONTH, months);
    }

    public static Date addYearToCurrent(int years) {
        return add(new Date(), Calendar.YEAR, years);
    }

    /**
     * 昨天, yyyy-MM-dd
     */
    public static String getYesterday() {
        // Computed from the current instant in the default time zone.
        return formatDate(addDaysToDate(new Date(), -1));
    }

    public static Date getStartOfDay(Date date) {
        Calendar c = calendar(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public static Date getEndOfDay(Date date) {
        Calendar c = calendar(date);
        // With 999 ms this is the last millisecond of the day, so an inclusive range from start to
        // end covers the whole day.
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTime();
    }

    public static Date getStartDayOfMonth(Date date) {
        // Starting from the start of the day keeps the time at midnight after the day is moved to
        // the 1st.
        Calendar c = calendar(getStartOfDay(date));
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTime();
    }

    public static Date getEndDayOfMonth(Date date) {
        Calendar c = calendar(getEndOfDay(date));
        // getActualMaximum gives the real month length, for example 30 for April and 28 or 29 for
        // February, while keeping the 23:59:59.999 time.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return c.getTime();
    }

    public static Date getStartDayOfYear(Date date) {
        Calendar c = calendar(getStartOfDay(date));
        c.set(Calendar.DAY_OF_YEAR, 1);
        return c.getTime();
    }

    public static Date getEndDayOfYear(Date date) {
        Calendar c = calendar(getEndOfDay(date));
        // Works the same way for the year, whose last day is day 365 or 366.
        c.set(Calendar.DAY_OF_YEAR, c.getActualMaximum(Calendar.DAY_OF_YEAR));
        return c.getTime();
    }

    public static LocalDate dateToLocalDate(Date date) {
        // The instant is read in the default zone, so the same Date can give a different day on a
        // server set to another zone.
        return date == null ? null : date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    public static LocalDateTime dateToLocalDateTime(Date date) {
        return date == null ? null : date.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
    }

    public static Date localDateToDate(LocalDate date) {
        // Converts using midnight at the start of that day in the default zone.
        return date == null ? null : Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    public static Date localDateTimeToDate(LocalDateTime dateTime) {
        return dateTime == null ? null : Date.from(dateTime.atZone(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Calendar.add clamps the day of month, so adding one month to the 31st ends on the 30th of a
     * 30-day month.
     */
    private static Date add(Date date, int field, int amount) {
        Calendar c = calendar(date);
        c.add(field, amount);
        return c.getTime();
    }

    private static Calendar calendar(Date date) {
        // getInstance uses the default zone and locale, and setTime throws NullPointerException
        // for a null date.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }
}
