/*
 * Lists the report customization types, each pairing an integer key with a Chinese label, and
 * offers lookups both ways: key-to-label and label-to-key maps in declaration order, plus finding
 * a constant by its key.
 */
package com.valdanix.zhsw.chengfa.enums.report;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.chengfa.enums.IBaseEnum;

import java.util.LinkedHashMap;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum ReportCustomizationTypeEnum implements IBaseEnum {
    SDS(1, "计算推送数据"),
    LAB(2, "化验日报"),
    POOL(3, "池容")
    ;

    private final Integer type;
    private final String name;

    /**
     * A new map is built on each call, and LinkedHashMap keeps declaration order, giving
     * {1=计算推送数据, 2=化验日报, 3=池容}.
     */
    public static LinkedHashMap<Integer, String> getMap() {
        LinkedHashMap<Integer, String> map = Maps.newLinkedHashMap();
        for (ReportCustomizationTypeEnum value : values()) {
            map.put(value.getType(), value.getName());
        }
        return map;
    }

    public static LinkedHashMap<String, Integer> getNameMap() {
        LinkedHashMap<String, Integer> map = Maps.newLinkedHashMap();
        for (ReportCustomizationTypeEnum value : values()) {
            map.put(value.getName(), value.getType());
        }
        return map;
    }

    @Override
    public String getValue() {
        return name;
    }

    @Override
    public int getKey() {
        return type;
    }

    /**
     * Matching uses boxed equality, so a null key matches nothing and returns null, as does any
     * key other than 1, 2 or 3.
     */
    public static ReportCustomizationTypeEnum findByKey(Integer key) {
        for (ReportCustomizationTypeEnum typeEnum : values()) {
            if (Integer.valueOf(typeEnum.getKey()).equals(key)) {
                return typeEnum;
            }
        }
        return null;
    }
}
