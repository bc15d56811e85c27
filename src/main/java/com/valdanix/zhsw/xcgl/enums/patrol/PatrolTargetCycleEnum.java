/*
 * Defines the periods a patrol target can cover and turns a date range into a period label.
 * getDateStr resolves the cycle key through getEnumByKey and then picks a format for that
 * constant. A blank or unknown key falls back to the same full-range form as CUSTOM. The key and
 * label lookups scan every constant and compare case-insensitively.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import cn.hutool.core.util.ObjectUtil;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

public enum PatrolTargetCycleEnum {

    MONTH("MONTH", "月"),
    QUARTER("QUARTER", "季度"),
    YEAR("YEAR", "年"),
    CUSTOM("CUSTOM", "自定义");

    private final String key;
    private final String value;

    PatrolTargetCycleEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }


    @Nullable
    public static String getValueByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (PatrolTargetCycleEnum item : PatrolTargetCycleEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item.getValue();
                }
            }
        }
        return null;
    }

    @Nullable
    public static String getKeyByValue(@Nullable String value) {
        if (StringUtils.isNotBlank(value)) {
            for (PatrolTargetCycleEnum item : PatrolTargetCycleEnum.values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    public static PatrolTargetCycleEnum getEnumByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (PatrolTargetCycleEnum item : PatrolTargetCycleEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }


    /**
     * startDate is read on every path, so it must be non-null. endDate is read only in the
     * fallback and CUSTOM paths; MONTH, QUARTER and YEAR ignore it.
     */
    public static String getDateStr(LocalDate startDate, LocalDate endDate, String cycle) {
        PatrolTargetCycleEnum cycleEnum = PatrolTargetCycleEnum.getEnumByKey(cycle);
        // A null here means the key was blank or unknown, so the result is the start and end dates
        // in yyyy-MM-dd form joined by a tilde.
        if(ObjectUtil.isNull(cycleEnum)){
            DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            return startDate.format(dateFormatter) + "~" + endDate.format(dateFormatter);
        }
        switch (cycleEnum){
            case MONTH:
                // Only the start month is printed, so a range that crosses months is labelled by
                // its first month.
                DateTimeFormatter dateTimeFormatter =  DateTimeFormatter.ofPattern("yyyy-MM");
                return startDate.format(dateTimeFormatter);
            case QUARTER:
                int year = startDate.getYear();
                int month = startDate.getMonthValue();
                // Integer division groups the months in threes. For month 8, (8 - 1) / 3 + 1 = 3,
                // so the label ends in -Q3. Months 1 to 3 give Q1 and months 10 to 12 give Q4.
                return year + "-Q" + ((month - 1) / 3 + 1);
            case YEAR:
               return String.valueOf(startDate.getYear());
            case CUSTOM:
            default:
                DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                return startDate.format(dateFormatter) + "~" + endDate.format(dateFormatter);

        }
    }
}
