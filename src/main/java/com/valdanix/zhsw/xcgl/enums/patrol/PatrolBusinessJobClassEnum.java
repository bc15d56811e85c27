/*
 * Lists the business work-order classes, inspection (XJ) and maintenance (YH), with string keys
 * and display text. Each static helper ignores null or blank input, compares ignoring case and
 * returns null when nothing matches. Jackson writes each constant as an object of its key and
 * value.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * 业务工单类型
 * PatrolBusinessJobClassEnum
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum PatrolBusinessJobClassEnum {

    XJ("XJ", "巡检"),
    YH("YH", "养护");

    private final String key;

    private final String value;

    /**
     * The match ignores case, so "xj" and "XJ" both yield XJ; a blank string returns null without
     * scanning.
     */
    @Nullable
    public static PatrolBusinessJobClassEnum getByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (PatrolBusinessJobClassEnum item : PatrolBusinessJobClassEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Same case-insensitive key match as getByKey, but returns the text, so "yh" gives 养护.
     */
    @Nullable
    public static String getValueByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (PatrolBusinessJobClassEnum item : PatrolBusinessJobClassEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Reverse of getValueByKey: 养护 gives "YH".
     */
    @Nullable
    public static String getKeyByValue(@Nullable String value) {
        if (StringUtils.isNotBlank(value)) {
            for (PatrolBusinessJobClassEnum item : PatrolBusinessJobClassEnum.values()) {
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

    private PatrolBusinessJobClassEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
