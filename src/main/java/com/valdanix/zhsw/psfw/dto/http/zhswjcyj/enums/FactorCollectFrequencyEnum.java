/*
 * Defines the sampling frequencies of monitored factors, each with a lowercase key and a Chinese
 * label, plus lookups between key, constant name and label. getCurrentRange turns a frequency and
 * a begin/end pair into the time points for a query. It picks a calendar unit and step, then asks
 * Hutool's DateUtil.rangeToList for points from the start of begin's unit to the end of end's
 * unit. The helpers then keep only the points that fall inside begin and end. All the helpers
 * share this pattern and differ only in alignment and unit.
 */
package com.valdanix.zhsw.psfw.dto.http.zhswjcyj.enums;

import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;

import com.google.common.collect.Maps;
import com.valdanix.cloud.vfs.common.exception.VortexException;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lombok.Getter;

@Getter
public enum FactorCollectFrequencyEnum {

    REALTIME_COLLECT("realtime", "实时"),
    MINUTE1_COLLECT("minute1", "1分钟"),
    MINUTE5_COLLECT("minute5", "5分钟"),
    MINUTE10_COLLECT("minute10", "10分钟"),
    MINUTE15_COLLECT("minute15", "15分钟"),
    MINUTE30_COLLECT("minute30", "30分钟"),
    HOUR_COLLECT("hour","1小时"),
    HOUR2_COLLECT("hour2","2小时"),
    HOUR4_COLLECT("hour4","4小时"),
    HOUR6_COLLECT("hour6","6小时"),
    HOUR12_COLLECT("hour12","12小时"),
    DAY_COLLECT("day", "日"),
    WEEK_COLLECT("week", "周"),
    MONTH_COLLECT("month", "月"),
    SEASON_COLLECT("season", "季"),
    YEAR_COLLECT("year", "年");

    private final String key;
    private final String value;

    FactorCollectFrequencyEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Builds a fresh HashMap from key to label with one entry per constant, 16 in all.
     */
    public static Map<String, String> getMap() {
        Map<String, String> map = Maps.newHashMap();
        for (FactorCollectFrequencyEnum value : FactorCollectFrequencyEnum.values()) {
            map.put(value.getKey(), value.getValue());
        }
        return map;
    }

    public static String getNameByKey(String key) {
        String name = null;
        // Scans every constant without stopping early; keys are distinct, so at most one matches,
        // and a null or unknown key leaves the result null.
        for (FactorCollectFrequencyEnum value : FactorCollectFrequencyEnum.values()) {
            if (value.getKey().equals(key)) {
                name = value.name();
            }
        }
        return name;
    }

    public static String getValueByKey(String key) {
        String name = null;
        for (FactorCollectFrequencyEnum value : FactorCollectFrequencyEnum.values()) {
            if (value.getKey().equals(key)) {
                name = value.getValue();
            }
        }
        return name;
    }

    public static String getValueByName(String name) {
        String value = null;
        for (FactorCollectFrequencyEnum typeEnum : FactorCollectFrequencyEnum.values()) {
            // Matching is on the exact, case-sensitive constant name, such as HOUR_COLLECT, not on
            // the key.
            if (typeEnum.name().equals(name)) {
                value = typeEnum.getValue();
            }
        }
        return value;
    }

    /**
     * 获取查询时间周期，开始、结束时间开始结束范围
     *
     * @param begin            开始
     * @param end              结束
     * @param collectFrequency 时间周期
     * @return List<Date>
     */
    public static List<Date> getCurrentRange(Date begin, Date end, FactorCollectFrequencyEnum collectFrequency) {
        // A null frequency makes the switch throw NullPointerException, and REALTIME_COLLECT has
        // no case, so it reaches default and throws VortexException.
        switch (collectFrequency) {
            case MINUTE1_COLLECT:{
                // Unlike the other cases, the one-minute list is not filtered, so with begin at
                // 10:00:30 the first point is 10:00:00, before begin.
                List<DateTime> dateTimes = DateUtil.rangeToList(DateUtil.beginOfMinute(begin),DateUtil.endOfMinute(end), DateField.MINUTE);
                List<Date> dates = new LinkedList<>(dateTimes);
                return dates;
            }
            case MINUTE5_COLLECT:return getCurrentRangeMinute(begin, end, 5);
            case MINUTE10_COLLECT:return getCurrentRangeMinute(begin, end, 10);
            case MINUTE15_COLLECT:return getCurrentRangeMinute(begin, end, 15);
            case MINUTE30_COLLECT:return getCurrentRangeMinute(begin, end, 30);
            case HOUR_COLLECT:return getCurrentRangeHour(begin,end, 1);
            case HOUR2_COLLECT:return getCurrentRangeHour(begin,end, 2);
            case HOUR4_COLLECT:return getCurrentRangeHour(begin,end, 4);
            case HOUR6_COLLECT:return getCurrentRangeHour(begin, end, 6);
            case HOUR12_COLLECT:return getCurrentRangeHour(begin, end, 12);
            case DAY_COLLECT:return getCurrentRangeDay(begin, end, 1);
            case WEEK_COLLECT:return getCurrentRangeWeek(begin, end, 1);
            case MONTH_COLLECT:return getCurrentRangeMonth(begin, end, 1);
            // Seasons walk months in steps of 3 from a quarter start, so each point is the first
            // instant of a quarter.
            case SEASON_COLLECT:return getCurrentRangeSeason(begin, end, 3);
            case YEAR_COLLECT:return getCurrentRangeYear(begin, end, 1);
            default:throw new VortexException("未知的时间周期类型");
        }
    }

    /**
     * Walks year by year from the start of begin's year. With step 1 this yields one point per
     * year start.
     */
    private static List<Date> getCurrentRangeYear(Date begin, Date end, int step) {
        List<DateTime> dateTimes = DateUtil.rangeToList(DateUtil.beginOfYear(begin), DateUtil.endOfYear(end), DateField.YEAR, step);
        List<Date> dates = new LinkedList<>();
        for (DateTime dateTime : dateTimes) {
            // Both bounds are inclusive: a point is kept when begin <= point <= end, and points
            // that the alignment puts before begin or past end are dropped.
            if(DateUtil.compare(begin,dateTime)<= 0 && DateUtil.compare(end,dateTime) >= 0){
                dates.add(dateTime);
            }
        }
        return dates;
    }

    private static List<Date> getCurrentRangeSeason(Date begin, Date end, int step) {
        // When begin falls in the second month of a quarter, the first generated point is that
        // quarter's start, which precedes begin and is filtered out, so the list opens at the next
        // quarter start.
        List<DateTime> dateTimes = DateUtil.rangeToList(DateUtil.beginOfQuarter(begin), DateUtil.endOfQuarter(end), DateField.MONTH, step);
        List<Date> dates = new LinkedList<>();
        for (DateTime dateTime : dateTimes) {
            if(DateUtil.compare(begin,dateTime)<= 0 && DateUtil.compare(end,dateTime) >= 0){
                dates.add(dateTime);
            }
        }
        return dates;
    }

    private static List<Date> getCurrentRangeMonth(Date begin, Date end, int step) {
        List<DateTime> dateTimes = DateUtil.rangeToList(DateUtil.beginOfMonth(begin), DateUtil.endOfMonth(end), DateField.MONTH, step);
        List<Date> dates = new LinkedList<>();
        for (DateTime dateTime : dateTimes) {
            if(DateUtil.compare(begin,dateTime)<= 0 && DateUtil.compare(end,dateTime) >= 0){
                dates.add(dateTime);
            }
        }
        return dates;
    }

    private static List<Date> getCurrentRangeWeek(Date begin, Date end, int step) {
        List<DateTime> dateTimes = DateUtil.rangeToList(DateUtil.beginOfWeek(begin), DateUtil.endOfWeek(end), DateField.WEEK_OF_YEAR, step);
        List<Date> dates = new LinkedList<>();
        for (DateTime dateTime : dateTimes) {
            if(DateUtil.compare(begin,dateTime)<= 0 && DateUtil.compare(end,dateTime) >= 0){
                dates.add(dateTime);
            }
        }
        return dates;
    }

    private static List<Date> getCurrentRangeDay(Date begin, Date end, int step) {
        // With begin at 08:00 on one day and end at 08:00 two days later, three midnights are
        // generated; the first precedes begin, leaving the two later midnights.
        List<DateTime> dateTimes = DateUtil.rangeToList(DateUtil.beginOfDay(begin), DateUtil.endOfDay(end), DateField.DAY_OF_MONTH, step);
        List<Date> dates = new LinkedList<>();
        for (DateTime dateTime : dateTimes) {
            if(DateUtil.compare(begin,dateTime)<= 0 && DateUtil.compare(end,dateTime) >= 0){
                dates.add(dateTime);
            }
        }
        return dates;
    }

    private static List<Date> getCurrentRangeHour(Date begin, Date end, int step) {
        // Steps count from the start of begin's hour, not from midnight: begin 09:30, end 14:00,
        // step 2 give 09:00, 11:00, 13:00, and the filter drops 09:00.
        List<DateTime> dateTimes = DateUtil.rangeToList(DateUtil.beginOfHour(begin), DateUtil.endOfHour(end), DateField.HOUR, step);
        List<Date> dates = new LinkedList<>();
        for (DateTime dateTime : dateTimes) {
            if(DateUtil.compare(begin,dateTime)<= 0 && DateUtil.compare(end,dateTime) >= 0){
                dates.add(dateTime);
            }
        }
        return dates;
    }

    private static List<Date> getCurrentRangeMinute(Date begin, Date end, int step) {
        // Minute steps start at the top of begin's hour, so step 15 gives quarter-hour marks:
        // begin 10:07, end 10:31 generate 10:00 through 10:45 and keep 10:15 and 10:30. When end
        // is in a later hour, the walk continues across hours from the same origin and stays
        // aligned because 5, 10, 15 and 30 divide 60.
        List<DateTime> dateTimes = DateUtil.rangeToList(DateUtil.beginOfHour(begin), DateUtil.endOfHour(end), DateField.MINUTE, step);
        List<Date> dates = new LinkedList<>();
        for (DateTime dateTime : dateTimes) {
            if(DateUtil.compare(begin,dateTime)<= 0 && DateUtil.compare(end,dateTime) >= 0){
                dates.add(dateTime);
            }
        }
        return dates;
    }
}
