/*
 * Holds parameter categories as pairs of a Chinese title and a field string, and exposes them
 * through IBaseEnum and as an ordered title-to-field map.
 */
package com.valdanix.zhsw.psfw.enums.enums;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.psfw.enums.IBaseEnum;

import java.util.LinkedHashMap;

public enum ParamsEnum implements IBaseEnum {
    /**
     * 用水类型
     */
    PARAM_USE_WATER_TYPE("用水类型", "param_use_water_type");

    /**
     * The first argument is stored as title and the second as field, whatever the parameter names
     * say.
     */
    ParamsEnum(String code, String name){
        this.title = code;
        this.field = name;
    }

    private final String title;

    private final String field;

    /**
     * Returns a new insertion-ordered map on each call; with the single constant it holds one
     * entry, 用水类型 mapped to param_use_water_type.
     */
    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = Maps.newLinkedHashMap();
        for (ParamsEnum value : ParamsEnum.values()) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }

    public String getTitle() {
        return title;
    }

    public String getField() {
        return field;
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public int getKey() {
        return 0;
    }

}
