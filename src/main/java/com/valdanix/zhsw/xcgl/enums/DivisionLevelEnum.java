/*
 * Maps administrative division levels to integer keys and display names, ordered from widest (1)
 * to narrowest (6). Static lookups turn a key or a name into a constant and return null when
 * nothing matches. getHigherLevel and getLowerLevel step one key up or down and reuse getByKey to
 * resolve the neighbour, so they depend on the keys being consecutive.
 */
package com.valdanix.zhsw.xcgl.enums;

import cn.hutool.core.util.StrUtil;

import java.util.Objects;

import org.springframework.lang.Nullable;

/**
 * @description 行政区划级别枚举
 **/

public enum DivisionLevelEnum implements IBaseEnum {

    /**
     * Keys run 1 to 6 with no gaps, because the level-stepping methods find neighbours by adding
     * or subtracting one.
     */
    LEVEL_PROVINCE(1, "省"),
    LEVEL_CITY(2, "市"),
    LEVEL_DISTRICT(3, "区/县"),
    LEVEL_VILLAGE(4, "乡镇/街道"),
    LEVEL_RUSTIC(5, "居委会"),
    LEVEL_NATURAL_VILLAGE(6, "自然村"),
    ;

    DivisionLevelEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    private final Integer key;
    private final String value;

    // 最大级别
    private static final Integer MAX_LEVEL = 5;
    // 最小级别
    private static final Integer MIN_LEVEL = 1;

    @Override
    public int getKey() {
        return this.key;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    /**
     * @methodName: getByKey
     * @description: 获取级别类型，根据key
     * @Param: [key] 号字
     * @return: com.valdanix.zhsw.xcgl.enums.DivisionLevelEnum
     **/
    @Nullable
    public static DivisionLevelEnum getByKey(@Nullable Integer key) {
        // A null key skips the loop and falls through to return null.
        if (Objects.nonNull(key)) {
            for (DivisionLevelEnum item : DivisionLevelEnum.values()) {
                // The int from getKey is boxed to Integer, so equals compares values; a key of 3
                // matches LEVEL_DISTRICT.
                if (key.equals(item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * @methodName: getValueByKey
     * @description: 获取级别名称，根据key
     * @Param: [key] 号字
     * @return: java.lang.String
     **/
    @Nullable
    public static String getValueByKey(@Nullable Integer key) {
        DivisionLevelEnum divisionLevelEnum = getByKey(key);
        return divisionLevelEnum == null ? null : divisionLevelEnum.getValue();
    }

    @Nullable
    public static Integer getKeyByValue(@Nullable String value) {
        // Null or blank text returns null; any other text is matched against the display names
        // ignoring case through Hutool.
        if (StrUtil.isNotBlank(value)) {
            for (DivisionLevelEnum item : DivisionLevelEnum.values()) {
                if (StrUtil.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    /**
     * @methodName: getHigherLevel
     * @description: 获取比当前节点级别高一级的节点
     * @Param: []
     * @return: com.valdanix.zhsw.xcgl.enums.DivisionLevelEnum
     **/
    public DivisionLevelEnum getHigherLevel() {
        Integer thisLevel = this.getKey();
        // 最小级别
        if (thisLevel <= MIN_LEVEL) {
            return null;
        }
        // For example, LEVEL_DISTRICT (3) looks up key 2 and returns LEVEL_CITY.
        return getByKey(thisLevel - 1);
    }

    /**
     * @methodName: getLowerLevel
     * @description: 获取比当前节点级别低一级的节点
     * @Param: []
     * @return: com.valdanix.zhsw.xcgl.enums.DivisionLevelEnum
     **/
    public DivisionLevelEnum getLowerLevel() {
        Integer thisLevel = this.getKey();
        // 最大级别
        if (thisLevel >= MAX_LEVEL) {
            return null;
        }
        // For example, LEVEL_CITY (2) looks up key 3 and returns LEVEL_DISTRICT.
        return getByKey(thisLevel + 1);
    }

}
