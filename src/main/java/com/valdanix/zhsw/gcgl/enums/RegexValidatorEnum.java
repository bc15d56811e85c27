/*
 * Names the regular expressions used for field validation and returns one by key, matching the key
 * case-insensitively and returning null for a blank or unknown key.
 */
package com.valdanix.zhsw.gcgl.enums;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * 正则表达式 校验枚举 key
 */
public enum RegexValidatorEnum {

    /**
     * 只允许大于等于0的整数
     */
    NUM_INTEGER_GE_ZERO("NUM_INTEGER_GE_ZERO", "只允许大于等于0的整数", "^\\d+$"),

    /**
     * 只允许正数,两位小数
     */
    NUM_POSITIVE_TWO_DECIMAL_PLACES("NUM_POSITIVE_TWO_DECIMAL_PLACES", "只允许正数,两位小数", "(^0$)|(^[1-9]\\d*(\\.\\d{1,2})?$)|(^0(\\.\\d{1,2})?$)"),

    ;

    private final String key;
    private final String value;
    /**
     * The two-decimal pattern accepts 0, 12.5 and 0.25 but rejects 01, -1 and 1.234; the integer
     * pattern accepts 0 and 007.
     */
    private final String regex;

    @Nullable
    public static String getRegexByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (RegexValidatorEnum item : values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item.getRegex();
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

    public String getRegex() {
        return this.regex;
    }

    RegexValidatorEnum(String key, String value, String regex) {
        this.key = key;
        this.value = value;
        this.regex = regex;
    }
}
