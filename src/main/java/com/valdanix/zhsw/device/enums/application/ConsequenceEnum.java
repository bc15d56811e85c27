/*
 * Lists the outcomes of an application step, each with a key from 1 to 6 and display text.
 */
package com.valdanix.zhsw.device.enums.application;

import com.valdanix.zhsw.third.enums.IBaseEnum;
import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Outcome of a step of an application.
 */
@Getter
@AllArgsConstructor
public enum ConsequenceEnum implements IBaseEnum {
    QBTG(1, "全部通过"),
    BFTG(2, "部分通过"),
    BTG(3, "不通过"),
    TH(4, "退回"),
    CX(5, "撤销"),
    ZZ(6, "终止");

    private final int key;
    private final String value;

    /**
     * A linear search. A null key, or one outside 1 to 6, gives null.
     */
    public static String getNameByKey(Integer key) {
        for (ConsequenceEnum e : values()) {
            if (key != null && e.getKey() == key) {
                return e.getValue();
            }
        }
        return null;
    }
}
