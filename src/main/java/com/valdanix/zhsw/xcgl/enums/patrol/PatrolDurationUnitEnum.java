/*
 * Converts patrol durations between a number with a unit and a stored count of seconds, and
 * renders seconds back as Chinese day, hour and minute text. Each constant overrides getDuration
 * with its own seconds multiplier. transferSeconds picks the constant by unit code and delegates
 * to it, while transferTime splits seconds into whole days plus an hours-and-minutes remainder.
 * The code and text lookups return null when nothing matches.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.List;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum PatrolDurationUnitEnum {

    MIN("MIN", "分钟") {
        @Override
        public Long getDuration(Integer duration) {
            return duration * 60L;
        }
    },
    HOUR("HOUR", "小时") {
        @Override
        public Long getDuration(Integer duration) {
            return duration * 60 * 60L;
        }
    },
    DAY("DAY", "天") {
        @Override
        public Long getDuration(Integer duration) {
            return duration * 24 * 60 * 60L;
        }
    };

    private String code;

    private String value;

    PatrolDurationUnitEnum(String code, String value) {
        this.code = code;
        this.value = value;
    }

    /**
     * Returns the duration in seconds for this unit; for example, DAY turns 2 into 172800. A null
     * duration throws NullPointerException on unboxing.
     */
    public abstract Long getDuration(Integer duration);

    /**
     * Exact, case-sensitive match on the code, so "min" finds nothing; a null key returns null.
     */
    public static PatrolDurationUnitEnum findByKey(String key) {
        PatrolDurationUnitEnum[] values = PatrolDurationUnitEnum.values();
        for (PatrolDurationUnitEnum typeEnum : values) {
            if (typeEnum.getCode().equals(key)) {
                return typeEnum;
            }
        }
        return null;
    }

    /**
     * Matches the Chinese text exactly, so 小时 gives "HOUR".
     */
    public static String findCodeByValue(String value) {
        PatrolDurationUnitEnum[] values = PatrolDurationUnitEnum.values();
        for (PatrolDurationUnitEnum typeEnum : values) {
            if (typeEnum.getValue().equals(value)) {
                return typeEnum.getCode();
            }
        }
        return null;
    }

    public static String findValueByCode(String code) {
        PatrolDurationUnitEnum[] values = PatrolDurationUnitEnum.values();
        for (PatrolDurationUnitEnum typeEnum : values) {
            if (typeEnum.getCode().equals(code)) {
                return typeEnum.getValue();
            }
        }
        return null;
    }


    /**
     * 转换为秒用于存储
     *
     * @param duration
     * @param unit
     * @return
     */
    public static Long transferSeconds(Integer duration, String unit) {
        // An unknown or null unit gives 0 seconds instead of failing, while transferSeconds(2,
        // "HOUR") gives 7200.
        PatrolDurationUnitEnum unitEnum = PatrolDurationUnitEnum.findByKey(unit);
        if(ObjectUtil.isNull(unitEnum)){
            return 0L;
        }
        return unitEnum.getDuration(duration);
    }

    /**
     * 将秒转换为时间
     *
     * @param seconds
     * @return
     */
    public static String transferTime(Long seconds) {
        if (ObjectUtil.isNotNull(seconds) && seconds > 0) {
            // Whole days are split off first, leaving a remainder under 86400 seconds for the hour
            // and minute part.
            long days = seconds / (60 * 60 * 24);
            long duration = days > 0 ? (seconds - (days * 24 * 60 * 60)) : seconds;
            // DateUtil.secondToTime yields an HH:mm:ss string. Only the hour and minute fields are
            // read, so leftover seconds are dropped.
            String s = DateUtil.secondToTime(Long.valueOf(duration).intValue());
            List<String> split = StrUtil.split(s, ":");
            if(StrUtil.isNotBlank(split.get(0)) && StrUtil.isNotBlank(split.get(1))){
                int hour = Integer.parseInt(split.get(0));
                int min = Integer.parseInt(split.get(1));
                String dayStr = "";
                if(days > 0){
                    dayStr = StrUtil.format("{}天", days);
                }
                // For example, 90061 seconds gives 1 day with remainder 3661, formatted as
                // "01:01:01", hence 1天1小时1分钟. 7200 gives 2小时, and 30 gives 0分钟 because its minutes
                // are zero.
                if(hour > 0 && min > 0){
                    return dayStr + StrUtil.format("{}小时{}分钟", hour, min);
                }else if(hour > 0){
                    return dayStr + StrUtil.format("{}小时",hour);
                }else if(min >= 0){
                    return dayStr + StrUtil.format("{}分钟",min);
                }
            }
        }
        // Null, zero or negative seconds reach this line and read as 0分钟.
        return "0分钟";
    }


    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
