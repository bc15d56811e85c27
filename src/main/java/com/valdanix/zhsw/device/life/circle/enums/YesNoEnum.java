/*
 * Encodes a yes/no flag as key 1 or 0 with a Chinese label. Both lookups return null for a null
 * key or any key other than 0 and 1, and Lombok supplies the getters and constructor.
 */
package com.valdanix.zhsw.device.life.circle.enums;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum YesNoEnum {
    /**
     * 是
     */
    YES(1, "是"),
    /**
     * 否
     */
    NO(0, "否");

    private final Integer key;

    private final String value;

    public static YesNoEnum getByKey(Integer key) {
        if (Objects.nonNull(key)) {
            for (YesNoEnum item : values()) {
                if (key.equals(item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

    public static String getValueByKey(Integer key) {
        if (key == null) {
            return null;
        }
        for (YesNoEnum e : YesNoEnum.values()) {
            if (e.getKey().equals(key)) {
                return e.getValue();
            }
        }
        return null;
    }
}
