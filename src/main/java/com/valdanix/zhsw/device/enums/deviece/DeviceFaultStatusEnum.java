/*
 * States of a fault: 0 is untreated, 1 is processing and 2 is finished, each with display text.
 */
package com.valdanix.zhsw.device.enums.deviece;

import com.valdanix.zhsw.third.enums.IBaseEnum;
import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * State of a fault.
 */
@Getter
@AllArgsConstructor
public enum DeviceFaultStatusEnum implements IBaseEnum {
    UNTREATED(0, "未处理"),
    PROCESSING(1, "处理中"),
    FINISHED(2, "已完成");

    private final int key;
    private final String value;
}
