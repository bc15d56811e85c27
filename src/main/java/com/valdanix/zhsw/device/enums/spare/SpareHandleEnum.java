/*
 * Actions a handler can take on a stock-in/stock-out application, each an int key paired with its
 * display label.
 */
package com.valdanix.zhsw.device.enums.spare;

import com.valdanix.zhsw.third.enums.IBaseEnum;
import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * What a handler does with a stock-in/stock-out application.
 */
@Getter
@AllArgsConstructor
public enum SpareHandleEnum implements IBaseEnum {
    AGREE(1, "同意"),
    BACK(2, "退回"),
    DISAGREE(3, "不同意"),
    UNDO(4, "撤销"),
    ABORT(5, "终止");

    /**
     * Primitive int, so a constant's key is never null.
     */
    private final int key;
    private final String value;
}
