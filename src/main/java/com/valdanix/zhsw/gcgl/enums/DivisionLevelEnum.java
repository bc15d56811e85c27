/*
 * Maps the six administrative division levels to integer keys 1 to 6 with display labels, and
 * moves between levels by key. Lookups scan values() in order, while getHigherLevel and
 * getLowerLevel step the key by one and resolve it through getByKey, bounded by MIN_LEVEL and
 * MAX_LEVEL.
 */
package com.valdanix.zhsw.gcgl.enums;

import cn.hutool.core.util.StrUtil;

import java.util.Objects;

import org.springframework.lang.Nullable;

/**
 * 行政划分 级别
 *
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
    LEVEL_DISTRICT(3,"区/县"),
    /**
     * 乡镇/街道
     */
    LEVEL_VILLAGE(4,"乡镇/街道"),
    /**
     * 居委会
     */
    LEVEL_RUSTIC(5,"居委会"),
    /**
     * 自然村
     */
    LEVEL_NATURAL_VILLAGE(6,"自然村"),
    ;

    private final Integer key;
    private final String value;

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
     * MAX_LEVEL is key 5, so getLowerLevel returns null for both key 5 and key 6, while
     * getHigherLevel of key 6 still yields key 5.
     */
    private static final Integer MAX_LEVEL = LEVEL_RUSTIC.getKey();
    private static final Integer MIN_LEVEL = LEVEL_PROVINCE.getKey();

    /**
     * Returns null for a null key or for any key outside 1 to 6, for example 0 or 7.
     */
    @Nullable
    public static DivisionLevelEnum getByKey(@Nullable Integer key){
        if (Objects.nonNull(key)){
            for (DivisionLevelEnum item:values()){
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
        return divisionLevelEnum == null ? null : divisionLevelEnum.getValue();
    }

    @Nullable
    public static Integer getKeyByValue(@Nullable String value){
        // Blank input returns null; matching ignores case, and the first label equal to value
        // wins.
        if (StrUtil.isNotBlank(value)){
            for (DivisionLevelEnum item:values()){
                if (StrUtil.equalsIgnoreCase(value,item.getValue())){
                    return item.getKey();
                }
            }
        }
        return null;
    }

    public DivisionLevelEnum getHigherLevel(){
        Integer thisLevel = this.getKey();
        if (thisLevel <= MIN_LEVEL){
            return null;
        }
        return getByKey(thisLevel - 1);
    }

    public DivisionLevelEnum getLowerLevel(){
        Integer thisLevel = this.getKey();
        if (thisLevel >= MAX_LEVEL){
            return null;
        }
        return getByKey(thisLevel + 1);
    }


}
