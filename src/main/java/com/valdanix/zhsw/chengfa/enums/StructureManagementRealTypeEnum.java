/*
 * Two structure flow types, 1 for 进水 and 2 for 出水, with lookups from key to constant or name and
 * from name to key, plus ordered maps in both directions. Each lookup scans values() linearly.
 */
package com.valdanix.zhsw.chengfa.enums;

import com.google.common.collect.Maps;

import java.util.LinkedHashMap;

import lombok.Getter;

@Getter
public enum StructureManagementRealTypeEnum implements IBaseEnum {

    IN(1, "进水"),
    OUT(2, "出水");

    private final Integer type;
    private final String name;

    StructureManagementRealTypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Compares the int key with the Integer argument after unboxing, so a null argument throws
     * NullPointerException; an unmatched key such as 3 returns null.
     */
    public static StructureManagementRealTypeEnum findByKey(Integer key) {
        for (StructureManagementRealTypeEnum statusEnum : values()) {
            if (statusEnum.getKey() == key) {
                return statusEnum;
            }
        }

        return null;
    }

    /**
     * A null or unmatched name returns null, since equals is called on the stored name; the loop
     * does not stop early, so a later match would replace an earlier one.
     */
    public static Integer getKeyByName(String name) {
        Integer key = null;
        for (StructureManagementRealTypeEnum value : values()) {
            if (value.getValue().equals(name)) {
                key = value.getKey();
            }
        }
        return key;
    }

    /**
     * Matches the same way as findByKey, including the exception on a null key, but yields the
     * name, so 2 gives 出水.
     */
    public static String getNameByKey(Integer key) {
        String name = null;
        for (StructureManagementRealTypeEnum value : values()) {
            if (value.getKey() == key) {
                name = value.getValue();
            }
        }
        return name;
    }

    public static LinkedHashMap<Integer, String> getMap() {
        LinkedHashMap<Integer, String> map = Maps.newLinkedHashMap();
        for (StructureManagementRealTypeEnum value : StructureManagementRealTypeEnum.values()) {
            map.put(value.getType(), value.getName());
        }
        return map;
    }

    /**
     * Reverse of getMap, in the same order: 进水 maps to 1 and 出水 to 2.
     */
    public static LinkedHashMap<String, Integer> getNameMap() {
        LinkedHashMap<String, Integer> map = Maps.newLinkedHashMap();
        for (StructureManagementRealTypeEnum value : StructureManagementRealTypeEnum.values()) {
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
