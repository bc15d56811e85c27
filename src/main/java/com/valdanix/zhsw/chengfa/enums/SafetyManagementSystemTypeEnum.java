/*
 * Two management-system categories, each pairing an integer type with a display name, with lookups
 * in both directions as ordered maps.
 */
package com.valdanix.zhsw.chengfa.enums;

import com.google.common.collect.Maps;

import java.util.LinkedHashMap;

import lombok.Getter;

@Getter
public enum SafetyManagementSystemTypeEnum implements IBaseEnum {
    GROUP(1, "集团制度"),
    PROJECT(2, "项目制度");
    private final Integer type;
    private final String name;

    SafetyManagementSystemTypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Builds a new map on each call, type to name in declaration order, giving {1=集团制度, 2=项目制度},
     * so a caller can change its copy without touching other callers.
     */
    public static LinkedHashMap<Integer, String> getMap() {
        LinkedHashMap<Integer, String> map = Maps.newLinkedHashMap();
        for (SafetyManagementSystemTypeEnum value : SafetyManagementSystemTypeEnum.values()) {
            map.put(value.getType(), value.getName());
        }
        return map;
    }

    /**
     * The reverse of getMap; the two names differ, so both entries survive and 项目制度 maps to 2.
     */
    public static LinkedHashMap<String, Integer> getNameMap() {
        LinkedHashMap<String, Integer> map = Maps.newLinkedHashMap();
        for (SafetyManagementSystemTypeEnum value : SafetyManagementSystemTypeEnum.values()) {
            map.put(value.getName(), value.getType());
        }
        return map;
    }

    /**
     * Satisfies IBaseEnum with the display name as value and the type as key, so GROUP gives key
     * 1.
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
