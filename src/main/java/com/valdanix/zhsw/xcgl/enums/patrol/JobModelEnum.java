/*
 * Lists the route check-in modes, continuous track points (1) or single-point check-in (2), and
 * converts between integer key and display text. The JSON format annotation makes Jackson write
 * each constant as an object of its getter properties instead of its name.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * 路线打卡模式
 * JobModelEnum
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum JobModelEnum {

    SUSTAIN(1, "连续轨迹上点"),
    SINGLE(2, "单点打卡");

    private final Integer key;

    private final String value;

    /**
     * Compares with Integer.equals after a null check, so null or unknown keys return null; key 2
     * gives 单点打卡.
     */
    @Nullable
    public static String getValueByKey(@Nullable Integer key) {
        if (null != key) {
            for (JobModelEnum item : JobModelEnum.values()) {
                if (key.equals(item.getKey())) {
                    return item.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Skips null or blank input and matches the text ignoring case, returning null when no mode
     * has that text.
     */
    @Nullable
    public static Integer getKeyByValue(@Nullable String value) {
        if (StringUtils.isNotBlank(value)) {
            for (JobModelEnum item : JobModelEnum.values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    public Integer getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }

    private JobModelEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }
}
