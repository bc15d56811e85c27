/*
 * Enumerates ten water-quality data fields, from the visual check (肉眼) to heat-tolerant coliforms.
 * Each field pairs an integer key with a Chinese label, and the IBaseEnum accessors expose both.
 */
package com.valdanix.zhsw.gsfw.enums.manual;

import com.valdanix.zhsw.gcgl.enums.IBaseEnum;

/**
 * 描述：数据字段枚举
 */
public enum DataFieldEnum implements IBaseEnum {
    ONE(1, "肉眼"),
    TWO(2, "臭和味"),
    THREE(3, "色度"),
    FORE(4, "浑浊度"),
    FIVE(5, "ph值"),
    SIX(6, "cod"),
    SEVEN(7, "氨氮"),
    EIGHT(8, "菌落总数"),
    NINE(9, "总大肠杆菌"),
    TEN(10, "耐热大肠菌群"),
    ;
    private final Integer key;
    private final String value;

    DataFieldEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public int getKey() {
        // Unboxes the stored Integer; keys run 1 to 10 in declaration order.
        return key;
    }
}
