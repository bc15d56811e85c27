/*
 * Entry type: key 1 for a water source and key 2 for a waterworks, exposed through the IBaseEnum
 * key and value getters. Every key is a fixed literal, so unboxing in getKey never meets null.
 */
package com.valdanix.zhsw.gsfw.enums.manual;

import com.valdanix.zhsw.gcgl.enums.IBaseEnum;

/**
 * 录入类型 1水源地 2水厂
 */
public enum TypeSourceEnum implements IBaseEnum {
    WATER_SOURCE(1, "水源地"),
    WATERWORKS(2, "水厂")
    ;
    private final Integer key;
    private final String value;

    TypeSourceEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public int getKey() {
        return key;
    }
}
