/*
 * Distinguishes sewage plants (1) from water supply plants (2). The code is the IBaseEnum key and
 * the Chinese label is the value, with two ordered maps between them.
 */
package com.valdanix.zhsw.chengfa.enums;

import com.google.common.collect.Maps;

import java.util.LinkedHashMap;

import lombok.Getter;

@Getter
public enum ProfessionalQaTypeEnum implements IBaseEnum {

    WS(1, "污水厂"),
    GS(2, "供水厂");

    private final Integer type;
    private final String name;

    ProfessionalQaTypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public static LinkedHashMap<Integer, String> getMap() {
        LinkedHashMap<Integer, String> map = Maps.newLinkedHashMap();
        for (ProfessionalQaTypeEnum value : ProfessionalQaTypeEnum.values()) {
            map.put(value.getType(), value.getName());
        }
        return map;
    }

    /**
     * Builds a label-to-code map on each call in declaration order, e.g. "供水厂" maps to 2.
     */
    public static LinkedHashMap<String, Integer> getNameMap() {
        LinkedHashMap<String, Integer> map = Maps.newLinkedHashMap();
        for (ProfessionalQaTypeEnum value : ProfessionalQaTypeEnum.values()) {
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
