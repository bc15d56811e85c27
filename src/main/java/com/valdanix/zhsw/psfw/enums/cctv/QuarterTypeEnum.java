/*
 * Quarters numbered 1 to 4 with their text.
 */
package com.valdanix.zhsw.psfw.enums.cctv;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 季度类型
 */
@Getter
@AllArgsConstructor
public enum QuarterTypeEnum {

    FIRST(1, "第一季度"),
    SECOND(2, "第二季度"),
    THIRD(3, "第三季度"),
    FOURTH(4, "第四季度"),
    ;

    private final Integer key;
    private final String value;

    /**
     * Objects.equals makes the lookup null-safe. Key 3 returns THIRD's text, while 0, 5 or null
     * return null.
     */
    public static String getValueByKey(Integer key) {
        for (QuarterTypeEnum item : values()) {
            if (Objects.equals(key, item.getKey())) {
                return item.getValue();
            }
        }
        return null;
    }
}
