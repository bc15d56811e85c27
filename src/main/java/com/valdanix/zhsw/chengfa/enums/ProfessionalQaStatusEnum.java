/*
 * Records whether an item is waiting for a reply (1) or has been replied to (2). The code is
 * exposed as the IBaseEnum key and the Chinese label as the value.
 */
package com.valdanix.zhsw.chengfa.enums;

import com.google.common.collect.Maps;

import java.util.LinkedHashMap;

import lombok.Getter;

@Getter
public enum ProfessionalQaStatusEnum implements IBaseEnum {

    TO_BE_REPLIED(1, "待回复"),
    REPLIED(2, "已回复");

    private final Integer type;
    private final String name;

    ProfessionalQaStatusEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Builds a new code-to-label map in declaration order, e.g. 2 maps to "已回复".
     */
    public static LinkedHashMap<Integer, String> getMap() {
        LinkedHashMap<Integer, String> map = Maps.newLinkedHashMap();
        for (ProfessionalQaStatusEnum value : ProfessionalQaStatusEnum.values()) {
            map.put(value.getType(), value.getName());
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
