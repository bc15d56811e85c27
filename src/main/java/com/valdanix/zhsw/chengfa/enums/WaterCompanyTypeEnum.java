/*
 * Five water company categories keyed 1 to 5, each with a display name, exposed as ordered maps in
 * both directions and through IBaseEnum.
 */
package com.valdanix.zhsw.chengfa.enums;

import com.google.common.collect.Maps;

import java.util.LinkedHashMap;

import lombok.Getter;

@Getter
public enum WaterCompanyTypeEnum implements IBaseEnum {

    MUNICIPAL_SEWAGE_TREATMENT(1, "市政污水处理"),
    TOWNSHIP_SEWAGE_TREATMENT(2, "乡镇污水处理"),
    URBAN_WATER_SUPPLY(3, "城市供水"),
    TOWNSHIP_WATER_SUPPLY(4, "乡镇供水"),
    EMERGENCY_WATER_TREATMENT(5, "应急水处理");

    private final Integer type;

    private final String name;

    WaterCompanyTypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }
    /**
     * A fresh map per call in declaration order with key 1 first, in which 3 maps to 城市供水.
     */
    public static LinkedHashMap<Integer, String> getMap() {
        LinkedHashMap<Integer, String> map = Maps.newLinkedHashMap();
        for (WaterCompanyTypeEnum value : WaterCompanyTypeEnum.values()) {
            map.put(value.getType(), value.getName());
        }
        return map;
    }

    /**
     * The reverse of getMap; the names are distinct, so no entry overwrites another and the map
     * holds five entries.
     */
    public static LinkedHashMap<String, Integer> getNameMap() {
        LinkedHashMap<String, Integer> map = Maps.newLinkedHashMap();
        for (WaterCompanyTypeEnum value : WaterCompanyTypeEnum.values()) {
            map.put(value.getName(), value.getType());
        }
        return map;
    }


    /**
     * The value is the display name and the key is the type unboxed to int, so URBAN_WATER_SUPPLY
     * gives 3.
     */
    @Override
    public String getValue() {
        return this.name;
    }

    @Override
    public int getKey() {
        return this.type;
    }
}
