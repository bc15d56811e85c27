/*
 * Enumerates six treatment chemical categories, each with an integer code from 1 to 6 and a
 * Chinese label. IBaseEnum sees the code as key and the label as value. Two static maps give
 * code-to-label and label-to-code lookups in declaration order.
 */
package com.valdanix.zhsw.chengfa.enums;

import com.google.common.collect.Maps;

import java.util.LinkedHashMap;

import lombok.Getter;

@Getter
public enum MedicineCategoryEnum implements IBaseEnum {

    CLJ(1, "除磷剂"),
    TY(2, "碳源"),
    XDJ(3, "消毒剂"),
    XNJ(4, "絮凝剂"),
    SDCL(5, "深度处理"),
    WNTLJ(6, "污泥调理剂");

    private final Integer type;
    private final String name;

    MedicineCategoryEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public static LinkedHashMap<Integer, String> getMap() {
        LinkedHashMap<Integer, String> map = Maps.newLinkedHashMap();
        for (MedicineCategoryEnum value : MedicineCategoryEnum.values()) {
            map.put(value.getType(), value.getName());
        }
        return map;
    }

    /**
     * Builds a new label-to-code map on each call, e.g. "碳源" maps to 2, so a caller can modify the
     * result without affecting later calls.
     */
    public static LinkedHashMap<String, Integer> getNameMap() {
        LinkedHashMap<String, Integer> map = Maps.newLinkedHashMap();
        for (MedicineCategoryEnum value : MedicineCategoryEnum.values()) {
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
