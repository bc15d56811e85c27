/*
 * Stock-in (key 1) or stock-out (key 2) direction, with a key-to-label lookup.
 */
package com.valdanix.zhsw.device.enums.spare;

import com.valdanix.zhsw.third.enums.IBaseEnum;
import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Stock-in or stock-out.
 */
@Getter
@AllArgsConstructor
public enum SpareProcessTypeEnum implements IBaseEnum {
    IN(1, "入库"),
    OUT(2, "出库");

    private final int key;
    private final String value;

    /**
     * Key 2 returns OUT's label; null, or any key other than 1 and 2, returns null.
     */
    public static String getNameByKey(Integer key) {
        for (SpareProcessTypeEnum e : values()) {
            if (key != null && e.getKey() == key) {
                return e.getValue();
            }
        }
        return null;
    }
}
