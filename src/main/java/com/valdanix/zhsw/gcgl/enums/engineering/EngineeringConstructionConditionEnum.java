/*
 * Maps the facility construction status codes 1 and 2 to their display labels, and getNameByType
 * turns a code back into its label.
 */
package com.valdanix.zhsw.gcgl.enums.engineering;

import com.valdanix.zhsw.gcgl.enums.IBaseEnum;

/**
 * @description 工程项目中设施业务 - 施工状态
 */
public enum EngineeringConstructionConditionEnum implements IBaseEnum {

    UNDER_CONSTRUCTION(1, "施工中"),
    COMPLETED(2, "竣工");

    private final Integer type;
    private final String name;

    EngineeringConstructionConditionEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    @Override
    public String getValue() {
        return name;
    }

    @Override
    public int getKey() {
        return type;
    }

    /**
     * Returns null for a null type or for a code that no constant carries. The loop has no break,
     * but the keys are distinct, so at most one constant matches; for example, 2 gives the
     * completed label.
     */
    public static String getNameByType(Integer type) {
        String name = null;
        if (type == null) {
            return null;
        }
        for (EngineeringConstructionConditionEnum value : EngineeringConstructionConditionEnum.values()) {
            if (value.getKey() == type) {
                name = value.getValue();
            }
        }
        return name;
    }

}
