/*
 * Maps a duration-unit key to a Calendar field, so that offSet can move a date by a number of
 * minutes, hours or days.
 */
package com.valdanix.zhsw.psfw.enums.drainagetask;

import java.util.Calendar;
import java.util.Date;

/**
 * 处理限制时长单位
 */
public enum TimeUnitEnum {

    MINUTE("MINUTE", "分钟", Calendar.MINUTE),
    HOUR("HOUR", "小时", Calendar.HOUR_OF_DAY),
    DAY("DAY", "天", Calendar.DAY_OF_MONTH);

    private final String key;

    private final String value;

    private final int calendarField;

    TimeUnitEnum(String key, String value, int calendarField) {
        this.key = key;
        this.value = value;
        this.calendarField = calendarField;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public static TimeUnitEnum getByKey(String key) {
        for (TimeUnitEnum e : values()) {
            if (e.key.equals(key)) {
                return e;
            }
        }
        return null;
    }

    /**
     * date 加上 amount 个单位; 单位未知时返回 null
     */
    public static Date offSet(String key, Date date, Integer amount) {
        TimeUnitEnum unit = getByKey(key);
        // A null date or amount gives null here, the same as an unknown unit key.
        if (unit == null || date == null || amount == null) {
            return null;
        }
        // Uses the default time zone, so a DAY step keeps the wall-clock time, for example 09:00
        // plus 1 DAY gives 09:00 the next day. A negative amount moves the date backwards.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(unit.calendarField, amount);
        return c.getTime();
    }
}
