/*
 * Enumerates three annual task categories. Each one pairs an integer type code with a Chinese
 * display label. They are exposed through IBaseEnum, where the key is the code and the value is
 * the label, and through two lookup maps that are rebuilt in declaration order on every call.
 */
package com.valdanix.zhsw.chengfa.enums;

import com.google.common.collect.Maps;

import java.util.LinkedHashMap;

import lombok.Getter;

@Getter
public enum AnnualKeyTasksTypeEnum implements IBaseEnum {

    BASIC(1, "基本指标"),
    POINT(2, "重点工作"),
    CHALLENGE(3, "挑战性工作");

    private final Integer type;
    private final String name;

    AnnualKeyTasksTypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public static LinkedHashMap<Integer, String> getMap() {
        LinkedHashMap<Integer, String> map = Maps.newLinkedHashMap();
        for (AnnualKeyTasksTypeEnum value : AnnualKeyTasksTypeEnum.values()) {
            map.put(value.getType(), value.getName());
        }
        return map;
    }

    /**
     * Reverse of getMap, mapping label to code, e.g. "重点工作" maps to 2.
     */
    public static LinkedHashMap<String, Integer> getNameMap() {
        LinkedHashMap<String, Integer> map = Maps.newLinkedHashMap();
        for (AnnualKeyTasksTypeEnum value : AnnualKeyTasksTypeEnum.values()) {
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
