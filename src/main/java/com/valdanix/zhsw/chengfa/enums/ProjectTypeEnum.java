/*
 * Enumerates four project types (sewage, water supply, agricultural pollution, and integrated
 * supply and discharge), keyed 1 to 4 with Chinese labels. They are exposed through IBaseEnum and
 * through code-to-label and label-to-code maps.
 */
package com.valdanix.zhsw.chengfa.enums;

import com.google.common.collect.Maps;

import java.util.LinkedHashMap;

import lombok.Getter;

@Getter
public enum ProjectTypeEnum implements IBaseEnum {

    SEWAGE_PROJECT(1, "污水项目"),
    WATER_SUPPLY_PROJECT(2, "供水项目"),
    AGRICULTURAL_POLLUTION_PROJECT(3, "农污项目"),
    INTEGRATED_SUPPLY_AND_DISCHARGE_PROJECT(4, "供排一体化项目"),
    ;

    private final Integer type;
    private final String name;

    ProjectTypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public static LinkedHashMap<Integer, String> getMap() {
        LinkedHashMap<Integer, String> map = Maps.newLinkedHashMap();
        for (ProjectTypeEnum value : ProjectTypeEnum.values()) {
            map.put(value.getType(), value.getName());
        }
        return map;
    }

    /**
     * Builds a label-to-code map in declaration order, e.g. "供排一体化项目" maps to 4.
     */
    public static LinkedHashMap<String, Integer> getNameMap() {
        LinkedHashMap<String, Integer> map = Maps.newLinkedHashMap();
        for (ProjectTypeEnum value : ProjectTypeEnum.values()) {
            map.put(value.getName(), value.getType());
        }
        return map;
    }

    @Override
    public String getValue() {
        return this.name;
    }

    /**
     * Unboxes the Integer type code. Every constant is given a non-null code, so this cannot
     * throw.
     */
    @Override
    public int getKey() {
        return this.type;
    }
}
