/*
 * The two half-year keys with their text, plus a lookup from key to text.
 */
package com.valdanix.zhsw.psfw.enums.cctv;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.apache.commons.lang3.StringUtils;

/**
 * 半年度类型
 */
@Getter
@AllArgsConstructor
public enum HalfYearTypeEnum {

    FIRST_HALF("first_half", "上半年"),
    SECOND_HALF("second_half", "下半年"),
    ;

    private final String key;
    private final String value;

    /**
     * The match ignores case, so "FIRST_HALF" finds FIRST_HALF; a null or unknown key returns null
     * without an exception.
     */
    public static String getValueByKey(String key) {
        for (HalfYearTypeEnum item : values()) {
            if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                return item.getValue();
            }
        }
        return null;
    }
}
