/*
 * Lists two facility types, water source and water supply plant. Each has an integer key, a
 * lowercase identifier returned as the IBaseEnum value, and a Chinese display name.
 */
package com.valdanix.zhsw.gsfw.enums.manual;

import com.valdanix.zhsw.gcgl.enums.IBaseEnum;

/**
 * 描述：设施类型枚举
 */
public enum WaterFacilityTypeEnum implements IBaseEnum {
    WATER_SOURCE(1, "water_resource", "水源地"),
    WATER_SUPPLY_PLANT(2, "water_supply_plant", "供水厂")
    ;
    private final Integer key;
    private final String value;
    private final String name;

    WaterFacilityTypeEnum(Integer key, String value, String name) {
        this.key = key;
        this.value = value;
        this.name = name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public int getKey() {
        return key;
    }

    /**
     * Returns the Chinese label, not the identifier that getValue gives.
     */
    public String getName() {
        return name;
    }
}
