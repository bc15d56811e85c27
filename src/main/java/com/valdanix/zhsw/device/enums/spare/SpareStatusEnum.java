/*
 * Seven application states keyed 0 to 6, with a key-to-label lookup.
 */
package com.valdanix.zhsw.device.enums.spare;

import com.valdanix.zhsw.third.enums.IBaseEnum;
import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * State of a stock-in/stock-out application.
 */
@Getter
@AllArgsConstructor
public enum SpareStatusEnum implements IBaseEnum {
    /**
     * Keys start at 0 here, while the other spare enums start at 1.
     */
    APPLY(0, "申请中"),
    CHECK(1, "审核中"),
    PASS(2, "已通过"),
    REFUSE(3, "已拒绝"),
    BACK(4, "已退回"),
    UNDO(5, "已撤销"),
    ABORT(6, "已终止");

    private final int key;
    private final String value;

    /**
     * Key 0 returns APPLY's label; null, or a key outside 0 to 6, returns null.
     */
    public static String getNameByKey(Integer key) {
        for (SpareStatusEnum e : values()) {
            if (key != null && e.getKey() == key) {
                return e.getValue();
            }
        }
        return null;
    }
}
