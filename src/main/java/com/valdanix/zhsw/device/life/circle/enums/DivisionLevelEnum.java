/*
 * Maps the six administrative division tiers, from province down to natural village, to keys 1 to
 * 6 and display labels, with lookups in both directions and steps to the neighbouring tier.
 * getValueByKey and both step methods go through getByKey, while getKeyByValue matches labels
 * ignoring case.
 */
package com.valdanix.zhsw.device.life.circle.enums;

import cn.hutool.core.util.StrUtil;

import java.util.Objects;

import org.springframework.lang.Nullable;

/**
 * 行政区域层级枚举类
 *
 */
public enum DivisionLevelEnum implements IBaseEnum {

    /**
     * 省级
     */
    LEVEL_PROVINCE(1, "省"),
    /**
     * 市级
     */
    LEVEL_CITY(2, "市"),
    /**
     * 县/区级
     */
    LEVEL_DISTRICT(3, "区/县"),
    /**
     * 街道/乡镇
     */
    LEVEL_VILLAGE(4, "乡镇/街道"),
    /**
     * 居委会/村委会
     */
    LEVEL_RUSTIC(5, "居委会"),
    /**
     * 自然村
     */
    LEVEL_NATURAL_VILLAGE(6, "自然村");

    private final Integer key;

    private final String value;

    /**
     * This is the upper bound for getLowerLevel: keys at or above 5 get null, so LEVEL_RUSTIC (5)
     * and LEVEL_NATURAL_VILLAGE (6) both return no lower level.
     */
    private static final Integer MAX_LEVEL = 5;

    private static final Integer MIN_LEVEL = 1;

    DivisionLevelEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public int getKey() {
        return this.key;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    /**
     * Scans values() in order, boxing the int from getKey so that equals compares numbers; a null
     * or unmatched key gives null.
     */
    @Nullable
    public static DivisionLevelEnum getByKey(@Nullable Integer key) {
        if (Objects.nonNull(key)) {
            for (DivisionLevelEnum item : values()) {
                if (key.equals(item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 根据key获得值
     *
     */
    @Nullable
    public static String getValueByKey(@Nullable Integer key) {
        DivisionLevelEnum divisionLevelEnum = getByKey(key);
        return (divisionLevelEnum == null) ? null : divisionLevelEnum.getValue();
    }

    /**
     * 根据value获得key
     *
     */
    @Nullable
    public static Integer getKeyByValue(@Nullable String value) {
        // Blank or null input returns null without scanning; otherwise the first label equal
        // ignoring case wins, e.g. "市" gives 2.
        if (StrUtil.isNotBlank(value)) {
            for (DivisionLevelEnum item : values()) {
                if (StrUtil.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Returns the tier whose key is one lower, or null at key 1; LEVEL_NATURAL_VILLAGE (6) steps
     * up to LEVEL_RUSTIC (5).
     */
    public DivisionLevelEnum getHigherLevel() {
        Integer thisLevel = this.getKey();
        if (thisLevel <= MIN_LEVEL) {
            return null;
        }
        return getByKey(thisLevel - 1);
    }

    public DivisionLevelEnum getLowerLevel() {
        Integer thisLevel = this.getKey();
        if (thisLevel >= MAX_LEVEL) {
            return null;
        }
        return getByKey(thisLevel + 1);
    }
}
