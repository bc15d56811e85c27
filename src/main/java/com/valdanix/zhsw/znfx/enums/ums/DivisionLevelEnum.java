/*
 * Ranks six administrative division levels, from province with key 1 down to natural village with
 * key 6, and offers null-tolerant lookups between keys, labels and constants. getHigherLevel and
 * getLowerLevel step one key up or down through getByKey, bounded by MIN_LEVEL and MAX_LEVEL
 * rather than by the number of constants.
 */
package com.valdanix.zhsw.znfx.enums.ums;

import cn.hutool.core.util.StrUtil;

import com.valdanix.zhsw.znfx.enums.IBaseEnum;

import java.util.Objects;

import org.springframework.lang.Nullable;

/**
 * 行政区划级别枚举类
 */
public enum DivisionLevelEnum implements IBaseEnum {

    /**
     * 省
     */
    LEVEL_PROVINCE(1, "省"),

    /**
     * 市
     */
    LEVEL_CITY(2, "市"),

    /**
     * 区/县
     */
    LEVEL_DISTRICT(3, "区/县"),

    /**
     * 乡镇/街道
     */
    LEVEL_VILLAGE(4, "乡镇/街道"),

    /**
     * 居委会
     */
    LEVEL_RUSTIC(5, "居委会"),

    /**
     * 自然村
     */
    LEVEL_NATURAL_VILLAGE(6, "自然村");

    private final Integer key;

    private final String value;

    /**
     * 组织层级最大值
     */
    private static final Integer MAX_LEVEL = 5;

    /**
     * 组织层级最小值
     */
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
     * A null key skips the loop and returns null; each constant's int key is boxed for equals, so
     * 3 finds LEVEL_DISTRICT and 7 finds nothing.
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
     * Returns null when the key is null or unknown, otherwise the label, e.g. 6 gives "自然村".
     */
    @Nullable
    public static String getValueByKey(@Nullable Integer key) {
        DivisionLevelEnum divisionLevelEnum = getByKey(key);
        return divisionLevelEnum == null ? null : divisionLevelEnum.getValue();
    }

    /**
     * Null or blank text returns null at once; labels are compared ignoring case, so "市" gives 2.
     */
    @Nullable
    public static Integer getKeyByValue(@Nullable String value) {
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
     * 获取某行政区划的上级行政区划
     *
     * @return 行政区划的上级行政区划，为null说明本身就是最高层级
     */
    public DivisionLevelEnum getHigherLevel() {
        // Key 1 is at or below MIN_LEVEL and yields null; LEVEL_NATURAL_VILLAGE with key 6 yields
        // LEVEL_RUSTIC through getByKey(5).
        Integer thisLevel = this.getKey();
        if (thisLevel <= MIN_LEVEL) {
            return null;
        }
        return getByKey(thisLevel - 1);
    }

    /**
     * 获取某行政区划的下级行政区划
     *
     * @return 行政区划的下级行政区划，为null说明本身就是最低层级
     */
    public DivisionLevelEnum getLowerLevel() {
        // MAX_LEVEL is 5, so LEVEL_RUSTIC and LEVEL_NATURAL_VILLAGE both return null here;
        // LEVEL_VILLAGE with key 4 returns LEVEL_RUSTIC.
        Integer thisLevel = this.getKey();
        if (thisLevel >= MAX_LEVEL) {
            return null;
        }
        return getByKey(thisLevel + 1);
    }
}
