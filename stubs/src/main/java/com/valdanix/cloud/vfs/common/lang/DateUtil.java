// Stand-in for the maker's framework date helper: format, parse and add minutes.
package com.valdanix.cloud.vfs.common.lang;

import com.valdanix.cloud.vfs.common.exception.VortexException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtil {

    private DateUtil() {
    }

    /** The date in the SimpleDateFormat pattern; null for a null date. */
    public static String format(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    /** The text read in the SimpleDateFormat pattern; null for null or empty text. */
    public static Date parse(String text, String pattern) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            throw new VortexException("日期格式不正确: " + text, e);
        }
    }

    /** The date moved by that many minutes (back when negative). */
    public static Date addMinute(Date date, Integer minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, minutes == null ? 0 : minutes);
        return calendar.getTime();
    }
}
