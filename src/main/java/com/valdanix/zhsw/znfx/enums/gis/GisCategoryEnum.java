/*
 * Maps the three GIS geometry kinds to integer keys 1 to 3 and Chinese labels, with lookups by key
 * or by constant name that return null when nothing matches.
 */
package com.valdanix.zhsw.znfx.enums.gis;

import com.valdanix.zhsw.znfx.enums.IBaseEnum;

/**
 * GIS 要素的 type 图形分类
 */
public enum GisCategoryEnum implements IBaseEnum {

    /**
     * 点
     */
    POINT(1, "点"),
    /**
     * 线
     */
    POLYLINE(2, "线"),
    /**
     * 面
     */
    POLYGON(3, "面");


    private final Integer key;
    private final String value;

    GisCategoryEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public int getKey() {
        return this.key;
    }

    @Override
    public boolean isShow() {
        return true;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    /**
     * Boxes each constant's key before comparing, so a null or unknown key matches nothing and
     * returns null; for example 2 yields POLYLINE.
     */
    public static GisCategoryEnum findByKey(Integer key) {
        for (GisCategoryEnum typeEnum : values()) {
            if (Integer.valueOf(typeEnum.getKey()).equals(key)) {
                return typeEnum;
            }
        }
        return null;
    }

    /**
     * Upper-cases the input before comparing it with constant names, so "polygon" finds POLYGON; a
     * null name throws NullPointerException from toUpperCase.
     */
    public static GisCategoryEnum findByName(String name) {
        for (GisCategoryEnum typeEnum : values()) {
            if (typeEnum.name().equals(name.toUpperCase())) {
                return typeEnum;
            }
        }
        return null;
    }
}
