/*
 * Administrative division levels from province (1) down to natural village (6), with null-tolerant
 * lookups between key, constant and label, and navigation one level up or down by adding or
 * subtracting one from the key.
 */
package com.valdanix.zhsw.third.enums.ums;

import cn.hutool.core.util.StrUtil;

import com.valdanix.zhsw.third.enums.IBaseEnum;

import java.util.Objects;

import org.springframework.lang.Nullable;

/**
 * 区域层级枚举
 */
public enum  DivisionLevelEnum implements IBaseEnum {

    LEVEL_PROVINCE(1, "省"),
    LEVEL_CITY(2, "市"),
    LEVEL_DISTRICT(3, "区/县"),
    LEVEL_VILLAGE(4, "乡镇/街道"),
    LEVEL_RUSTIC(5, "居委会"),
    LEVEL_NATURAL_VILLAGE(6, "自然村"),
    ;

    private final Integer key;
    private final String value;

    DivisionLevelEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public int getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }

    /**
     * Bounds for getHigherLevel and getLowerLevel; with MAX_LEVEL at 5, downward navigation stops
     * at LEVEL_RUSTIC.
     */
    private static final Integer MAX_LEVEL = 5;
    private static final Integer MIN_LEVEL = 1;

    @Nullable
    public static DivisionLevelEnum getByKey(@Nullable Integer key) {
        if (Objects.nonNull(key)) {
            for (DivisionLevelEnum item : DivisionLevelEnum.values()) {
                if (key.equals(item.getKey())) {
                    return item;
                }
            }
        }

        return null;
    }

    @Nullable
    public static String getValueByKey(@Nullable Integer key) {
        DivisionLevelEnum divisionLevelEnum = getByKey(key);
        return divisionLevelEnum == null ? null : divisionLevelEnum.getValue();
    }


    @Nullable
    public static Integer getKeyByValue(@Nullable String value) {
        // Null or blank input returns null; labels are compared ignoring case, so "市" gives 2 and
        // an unmatched label gives null.
        if (StrUtil.isNotBlank(value)) {
            for (DivisionLevelEnum item : DivisionLevelEnum.values()) {
                if (StrUtil.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    public DivisionLevelEnum getHigherLevel() {
        Integer thisLevel = this.getKey();

        // Key 1 has nothing above it; otherwise the key minus one is looked up, e.g.
        // LEVEL_NATURAL_VILLAGE (6) gives LEVEL_RUSTIC (5).
        if (thisLevel <= MIN_LEVEL) {
            return null;
        }

        return DivisionLevelEnum.getByKey(thisLevel - 1);
    }

    public DivisionLevelEnum getLowerLevel() {
        Integer thisLevel = this.getKey();

        // Keys 5 and 6 return null here; below that the key plus one is looked up, e.g.
        // LEVEL_DISTRICT (3) gives LEVEL_VILLAGE (4).
        if (thisLevel >= MAX_LEVEL) {
            return null;
        }

        return DivisionLevelEnum.getByKey(thisLevel + 1);
    }

}
