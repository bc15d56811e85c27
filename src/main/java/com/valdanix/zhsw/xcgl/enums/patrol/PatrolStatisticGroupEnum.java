/*
 * Lists which time field patrol statistics are grouped by, completion, start, end or deadline,
 * with string keys and Chinese text. Key lookups are null-safe, exact and case-sensitive, while
 * getKeyByValue skips blank input and compares ignoring case. Each lookup returns null on no
 * match, and Jackson writes each constant as an object of its key and value.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum PatrolStatisticGroupEnum {

    OVERTIME("OVERTIME", "完成时间分组"),
    STARTTIME("STARTTIME", "开始时间分组"),
    ENDTIME("ENDTIME", "结束时间分组"),
    DEADLINETIME("DEADLINETIME", "截止时间分组");

    private final String key;

    private final String value;

    /**
     * Needs the exact upper-case key, so "ENDTIME" gives ENDTIME and "endtime" gives null.
     */
    @Nullable
    public static PatrolStatisticGroupEnum getByKey(@Nullable String key) {
        if (null != key) {
            for (PatrolStatisticGroupEnum item : PatrolStatisticGroupEnum.values()) {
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
            for (PatrolStatisticGroupEnum item : PatrolStatisticGroupEnum.values()) {
                if (key.equals(item.getKey())) {
                    return item.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Reverse of getValueByKey: 截止时间分组 gives "DEADLINETIME", and blank text returns null.
     */
    @Nullable
    public static String getKeyByValue(@Nullable String value) {
        if (StringUtils.isNotBlank(value)) {
            for (PatrolStatisticGroupEnum item : PatrolStatisticGroupEnum.values()) {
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

    private PatrolStatisticGroupEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
