/*
 * Defines the two flaw types, key 1 for "功能性缺陷" and key 2 for "结构性缺陷", and implements IBaseEnum so
 * that generic lookups such as fromValue2 can resolve them.
 */
package com.valdanix.zhsw.psfw.enums.cctv;

import com.valdanix.zhsw.psfw.enums.IBaseEnum;

/**
 * @Description: 缺陷类型
 */

public enum CctvFlawThinTypeEnum implements IBaseEnum {
    
    FUNCTIONALITY(1, "功能性缺陷"),
    STRUCTURAL(2, "结构性缺陷");
    /**
     * 1:功能性缺陷; 2:结构性缺陷;
     */
    private final Integer type;
    private final String name;

    @Override
    public String getValue() {
        return name;
    }

    @Override
    public int getKey() {
        return type;
    }

    CctvFlawThinTypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public static CctvFlawThinTypeEnum getNameByType(Integer type) {
        for (CctvFlawThinTypeEnum e : CctvFlawThinTypeEnum.values()) {
            // Comparing the int key with the Integer argument unboxes the argument, so a null type
            // throws NullPointerException; 2 returns STRUCTURAL.
            if (e.getKey() == type) {
                return e;
            }
        }
        return null;
    }
}
