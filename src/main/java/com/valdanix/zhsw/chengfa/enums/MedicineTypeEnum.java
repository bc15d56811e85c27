/*
 * Classifies treatment chemicals by use (water, sludge or other) with codes 1 to 3 and Chinese
 * labels. These are exposed as IBaseEnum key and value and through two lookup maps that keep
 * declaration order.
 */
package com.valdanix.zhsw.chengfa.enums;

import com.google.common.collect.Maps;

import java.util.LinkedHashMap;

import lombok.Getter;

@Getter
public enum MedicineTypeEnum implements IBaseEnum {

    WATER(1, "水处理"),
    SLUDGE(2, "污泥处理"),
    OTHER(3, "其他");

    private final Integer type;
    private final String name;

    MedicineTypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public static LinkedHashMap<Integer, String> getMap() {
        LinkedHashMap<Integer, String> map = Maps.newLinkedHashMap();
        for (MedicineTypeEnum value : MedicineTypeEnum.values()) {
            map.put(value.getType(), value.getName());
        }
        return map;
    }

    /**
     * Inverse of getMap, mapping label to code, e.g. "污泥处理" maps to 2. All three labels differ, so
     * no entry is overwritten.
     */
    public static LinkedHashMap<String, Integer> getNameMap() {
        LinkedHashMap<String, Integer> map = Maps.newLinkedHashMap();
        for (MedicineTypeEnum value : MedicineTypeEnum.values()) {
            map.put(value.getName(), value.getType());
        }
        return map;
    }

    @Override
    public String getValue() {
        return this.name;
    }

    @Override
    public int getKey() {
        return this.type;
    }
}
