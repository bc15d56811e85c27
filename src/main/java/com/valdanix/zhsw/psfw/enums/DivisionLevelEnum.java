/*
 * Lists six administrative division levels keyed 1 to 6, from province down to natural village,
 * and offers lookups by key or by label plus stepping one level up or down. getHigherLevel and
 * getLowerLevel take one step by adding or subtracting one from the key and resolving the result
 * through getByKey, so they rely on the keys staying consecutive.
 */
package com.valdanix.zhsw.psfw.enums;

import cn.hutool.core.util.StrUtil;

import java.util.Objects;

import org.springframework.lang.Nullable;

/**
 * @Description: 行政区划层级
 */
public enum DivisionLevelEnum implements IBaseEnum {
    LEVEL_PROVINCE(1, "省"),
    LEVEL_CITY(2, "市"),
    LEVEL_DISTRICT(3, "区/县"),
    LEVEL_VILLAGE(4, "乡镇/街道"),
    LEVEL_RUSTIC(5, "居委会"),
    LEVEL_NATURAL_VILLAGE(6, "自然村")
    ;

    DivisionLevelEnum(Integer key, String value){
        this.key= key;
        this.value = value;
    }

    private final Integer key;
    private final String value;

    /**
     * LEVEL_NATURAL_VILLAGE has key 6, equal to this cap, so getLowerLevel of LEVEL_NATURAL_VILLAGE
     * returns null.
     */
    private static final Integer MAX_LEVEL = 6;
    private static final Integer MIN_LEVEL = 1;


    @Override
    public int getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Nullable
    public static DivisionLevelEnum getByKey(@Nullable Integer key){
        if (Objects.nonNull(key)){
            for (DivisionLevelEnum item: DivisionLevelEnum.values()){
                if (key.equals(item.getKey())){
                    return item;
                }
            }
        }
        return null;
    }

    @Nullable
    public static String getValueByKey(@Nullable Integer key){
        DivisionLevelEnum divisionLevelEnum = getByKey(key);
        return divisionLevelEnum == null ? null : divisionLevelEnum.getValue() ;
    }

    @Nullable
    public static Integer getKeyByValue(@Nullable String value){
        if (StrUtil.isNotBlank(value)){
            for (DivisionLevelEnum item: DivisionLevelEnum.values()){
                if (StrUtil.equalsIgnoreCase(value, item.getValue())){
                    return item.getKey();
                }
            }
        }
        return null;
    }

    public DivisionLevelEnum getHigherLevel() {
        Integer thisLevel = this.getKey();
        // Key 1 is the top level and returns null; otherwise key 3 looks up key 2 and returns
        // LEVEL_CITY.
        if (thisLevel <= MIN_LEVEL){
            return null;
        }
        return getByKey(thisLevel - 1);
    }

    public DivisionLevelEnum getLowerLevel() {
        Integer thisLevel = this.getKey();
        // Key 6 stops here and returns null. Key 6 never reaches getByKey.
        if (thisLevel >= MAX_LEVEL) {
            return null;
        }
        return getByKey(thisLevel + 1);
    }
}
