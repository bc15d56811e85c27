/*
 * Lists the time granularities for grouping patrol statistics, day, month and year, with matching
 * string keys and Chinese text. The key lookups are null-safe but exact and case-sensitive, while
 * getKeyByValue skips blank input and compares ignoring case. Each lookup returns null on no
 * match, and Jackson writes each constant as an object of its key and value.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum PatrolStatisticGroupDimensionEnum {

    DAY("DAY", "日"),
    MONTH("MONTH", "月"),
    YEAR("YEAR", "年");

    private final String key;

    private final String value;

    /**
     * Returns the constant for an exact key, so "MONTH" gives MONTH but "month" gives null.
     */
    @Nullable
    public static PatrolStatisticGroupDimensionEnum getByKey(@Nullable String key) {
        if (null != key) {
            for (PatrolStatisticGroupDimensionEnum item : PatrolStatisticGroupDimensionEnum.values()) {
                if (key.equals(item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

    @Nullable
    public static String getValueByKey(@Nullable String key) {
        if (null != key) {
            for (PatrolStatisticGroupDimensionEnum item : PatrolStatisticGroupDimensionEnum.values()) {
                if (key.equals(item.getKey())) {
                    return item.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Reverse of getValueByKey: 年 gives "YEAR", and null or blank text returns null without
     * scanning.
     */
    @Nullable
    public static String getKeyByValue(@Nullable String value) {
        if (StringUtils.isNotBlank(value)) {
            for (PatrolStatisticGroupDimensionEnum item : PatrolStatisticGroupDimensionEnum.values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }

    private PatrolStatisticGroupDimensionEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
