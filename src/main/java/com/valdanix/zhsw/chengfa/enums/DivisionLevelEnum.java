/*
 * Models administrative division levels from province (1) down to natural village (6) as IBaseEnum
 * constants keyed by level number. It offers nullable lookups by key or by label, and moves to the
 * adjacent level by stepping the key up or down by one through getByKey.
 */
package com.valdanix.zhsw.chengfa.enums;

import cn.hutool.core.util.StrUtil;

import java.util.Objects;

import org.springframework.lang.Nullable;

public enum DivisionLevelEnum implements IBaseEnum {
    LEVEL_PROVINCE(1, "省"),
    LEVEL_CITY(2, "市"),
    LEVEL_DISTRICT(3, "区/县"),
    LEVEL_VILLAGE(4, "乡镇/街道"),
    LEVEL_RUSTIC(5, "居委会"),
    LEVEL_NATURAL_VILLAGE(6, "自然村");

    private final Integer key;
    private final String value;

    DivisionLevelEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    private static final Integer MAX_LEVEL = 5;

    private static final Integer MIN_LEVEL = 1;

    @Override
    public int getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }

    /**
     * 根据key获取枚举
     */
    @Nullable
    public static DivisionLevelEnum getByKey(@Nullable Integer key) {
        if (Objects.nonNull(key)) {
            for (DivisionLevelEnum item : DivisionLevelEnum.values()) {
                // getKey returns an int, which is boxed to Integer here so equals compares
                // numbers. A null key skips the loop and yields null.
                if (key.equals(item.getKey())) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * 根据key获取value
     */
    @Nullable
    public static String getValueByKey(@Nullable Integer key) {
        DivisionLevelEnum divisionLevelEnum = getByKey(key);
        return divisionLevelEnum == null ? null : divisionLevelEnum.getValue();
    }


    /**
     * 根据value获取key
     */
    @Nullable
    public static Integer getKeyByValue(@Nullable String value) {
        if (StrUtil.isNotBlank(value)) {
            for (DivisionLevelEnum item : DivisionLevelEnum.values()) {
                // Matches the label ignoring case. A null or blank value returns null without
                // scanning.
                if (StrUtil.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }

        return null;
    }

    public DivisionLevelEnum getHigherLevel() {
        Integer thisLevel = this.getKey();
        // Level 1 (province) has no parent and returns null. Otherwise the parent is key minus
        // one, e.g. LEVEL_CITY (2) gives LEVEL_PROVINCE.
        if (thisLevel <= MIN_LEVEL) {
            return null;
        }

        return getByKey(thisLevel - 1);
    }

    public DivisionLevelEnum getLowerLevel() {
        Integer thisLevel = this.getKey();
        // Keys of 5 or more return null, so LEVEL_RUSTIC and LEVEL_NATURAL_VILLAGE both get null.
        // For example, LEVEL_DISTRICT (3) gives LEVEL_VILLAGE (4).
        if (thisLevel >= MAX_LEVEL) {
            return null;
        }

        return getByKey(thisLevel + 1);
    }
}
