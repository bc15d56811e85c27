/*
 * Kinds of fault, keyed 1 to 4: mechanical, electrical, instrument and other, each with display
 * text.
 */
package com.valdanix.zhsw.device.enums.deviece;

import com.valdanix.zhsw.third.enums.IBaseEnum;
import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Kind of fault in the knowledge base.
 */
@Getter
@AllArgsConstructor
public enum DeviceFaultTypeEnum implements IBaseEnum {
    MECHANICAL(1, "机械故障"),
    ELECTRICAL(2, "电气故障"),
    INSTRUMENT(3, "仪表故障"),
    OTHER(4, "其他故障");

    private final int key;
    private final String value;
}
