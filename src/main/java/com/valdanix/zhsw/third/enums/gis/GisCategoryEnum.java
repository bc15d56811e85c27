/*
 * Three GIS geometry kinds, point, line and polygon, keyed 1 to 3 with Chinese labels; every
 * constant reports isShow as true.
 */
package com.valdanix.zhsw.third.enums.gis;

import com.valdanix.zhsw.third.enums.IBaseEnum;

public enum GisCategoryEnum implements IBaseEnum {

    POINT(1, "点"),
    POLYLINE(2, "线"),
    POLYGON(3, "面"),
    ;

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
     * Boxes each constant's int key and compares it with equals, so a null key or any key outside
     * 1 to 3 returns null.
     */
    public static GisCategoryEnum findByKey(Integer key) {
        for (GisCategoryEnum typeEnum : GisCategoryEnum.values()) {
            if (Integer.valueOf(typeEnum.getKey()).equals(key)) {
                return typeEnum;
            }
        }
        return null;
    }

    /**
     * Upper-cases the input before comparing it with name(), so "polygon" finds POLYGON; the name
     * must not be null, since toUpperCase is called on it.
     */
    public static GisCategoryEnum findByName(String name) {
        for (GisCategoryEnum typeEnum : GisCategoryEnum.values()) {
            if (typeEnum.name().equals(name.toUpperCase())) {
                return typeEnum;
            }
        }
        return null;

    }
}
