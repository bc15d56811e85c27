/*
 * Steps an application passes through, from APPLY to END, with a key-to-label lookup.
 */
package com.valdanix.zhsw.device.enums.spare;

import com.valdanix.zhsw.third.enums.IBaseEnum;
import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Step a stock-in/stock-out application stands on.
 */
@Getter
@AllArgsConstructor
public enum SpareLinkEnum implements IBaseEnum {
    APPLY(1, "申请"),
    DIRECTLY_CHECK(2, "直属领导审核"),
    ADMIN_CHECK(3, "仓库管理员审核"),
    END(4, "结束");

    private final int key;
    private final String value;

    /**
     * Linear scan of values(). A null or unknown key gives null, and key 3 returns ADMIN_CHECK's
     * label.
     */
    public static String getNameByKey(Integer key) {
        for (SpareLinkEnum e : values()) {
            // The null test comes first, so unboxing key for the int comparison never throws.
            if (key != null && e.getKey() == key) {
                return e.getValue();
            }
        }
        return null;
    }
}
