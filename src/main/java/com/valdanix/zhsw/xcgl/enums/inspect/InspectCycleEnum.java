/*
 * Defines the inspection cycles, a single day or a seven-day week, and turns a date plus a cycle
 * key into the period's start, end, display text and day step. Each date helper resolves the key
 * with getByKey, and only the WEEK branch differs. Empty, blank or unknown keys behave like DAY
 * and leave the date as a one-day period. The Date overloads convert to a LocalDate in the system
 * default zone before delegating, so the calendar day depends on that zone.
 */
package com.valdanix.zhsw.xcgl.enums.inspect;

import cn.hutool.core.util.StrUtil;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.WeekFields;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * 巡检周期枚举
 */
public enum InspectCycleEnum {
    DAY("DAY", "日"),
    WEEK("WEEK", "周");

    private final String key;
    private final String value;

    InspectCycleEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * 通过key获取枚举
     *
     * @param key
     * @return
     */
    @Nullable
    public static InspectCycleEnum getByKey(@Nullable String key) {
        if (!StrUtil.isBlank(key)) {
            for (InspectCycleEnum item : InspectCycleEnum.values()) {
                if (StrUtil.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 通过key获取value
     *
     * @param key
     * @return
     */
    @Nullable
    public static String getValueByKey(@Nullable String key) {
        InspectCycleEnum item = InspectCycleEnum.getByKey(key);
        return item == null ? null : item.getValue();
    }

    /**
     * 通过value获取枚举
     *
     * @param value
     * @return
     */
    @Nullable
    public static InspectCycleEnum getByValue(@Nullable String value) {
        if (!StrUtil.isBlank(value)) {
            for (InspectCycleEnum item : InspectCycleEnum.values()) {
                if (StrUtil.equalsIgnoreCase(value, item.getValue())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 通过value获取key
     *
     * @param value
     * @return
     */
    @Nullable
    public static String getKeyByValue(@Nullable String value) {
        InspectCycleEnum item = InspectCycleEnum.getByValue(value);
        return item == null ? null : item.getKey();
    }

    /**
     * date must not be null, because it is dereferenced at once and read as a calendar day in the
     * system default zone.
     */
    public static LocalDate getEndDateByCycle(Date date, String cycle){
        LocalDate startDate = date.toInstant()
                .atZone(java.time.ZoneId.systemDefault())
                .toLocalDate();
        return getEndDateByCycle(startDate, cycle);
    }

    public static LocalDate getEndDateByCycle(LocalDate startDate, String cycle){
        if(StringUtils.isEmpty(cycle)){
            return startDate;
        }
        InspectCycleEnum item = InspectCycleEnum.getByKey(cycle);
        // A week ends six days after the given day, so a Monday start gives the following Sunday;
        // the start is not moved to Monday here.
        if(InspectCycleEnum.WEEK.equals(item)){
            return startDate.plusDays(6);
        }
        return startDate;
    }

    public static LocalDate getStartDateByCycle(Date date, String cycle){
        LocalDate startDate = date.toInstant()
                .atZone(java.time.ZoneId.systemDefault())
                .toLocalDate();
        return getStartDateByCycle(startDate, cycle);

    }
    public static LocalDate getStartDateByCycle(LocalDate date, String cycle){
        if(StringUtils.isEmpty(cycle)){
            return date;
        }
        InspectCycleEnum item = InspectCycleEnum.getByKey(cycle);
        if(InspectCycleEnum.WEEK.equals(item)){
            // ISO day-of-week runs from Monday=1 to Sunday=7, so a Wednesday moves back 2 days and
            // a Sunday back 6, both landing on the Monday of the same week.
            return date.minusDays(date.getDayOfWeek().getValue() - 1);
        }
        return date;

    }

    public static String getDateStrByCycle(LocalDate startDate, String cycle){
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("MM.dd");
        if(StringUtils.isEmpty(cycle)){
            return startDate.format(dateTimeFormatter);
        }
        InspectCycleEnum item = InspectCycleEnum.getByKey(cycle);
        if(InspectCycleEnum.WEEK.equals(item)){
            LocalDate endDate = getEndDateByCycle(startDate, cycle);
            // ISO week-of-month starts weeks on Monday and needs four days in the month for week
            // 1, so in a month that begins on a Friday its first three days are week 0.
            int weeks = startDate.get(WeekFields.ISO.weekOfMonth());
            int monthValue = startDate.getMonthValue();
            // The month comes from the start day and is not padded, so a week running into the
            // next month keeps the earlier month's number and only the end date shows the new
            // month.
            return monthValue + "月第"+weeks+"周（" + startDate.format(dateTimeFormatter) + "~"+endDate.format(dateTimeFormatter)+ "）";
        }

        return startDate.format(dateTimeFormatter);

    }

    public static String getCycleStrByCycle(LocalDate startDate, String cycle){
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        if(StringUtils.isEmpty(cycle)){
            return startDate.format(dateTimeFormatter);
        }
        InspectCycleEnum item = InspectCycleEnum.getByKey(cycle);
        if(InspectCycleEnum.WEEK.equals(item)){
            // Here the pattern pads the month to two digits, unlike the unpadded month in
            // getDateStrByCycle.
            dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy年MM");
            int weeks = startDate.get(WeekFields.ISO.weekOfMonth());
            return startDate.format(dateTimeFormatter) + "月第" + weeks+"周";
        }

        return startDate.format(dateTimeFormatter);

    }

    public static Long getStepByCycle(String cycle){
        if (StringUtils.isEmpty(cycle)){
            return 1L;
        }
        // WEEK steps seven days, while DAY, empty and unknown keys all step one.
        if (WEEK.equals(InspectCycleEnum.getByKey(cycle))) {
            return 7L;
        }

        return 1L;
    }


}
