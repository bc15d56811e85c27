/*
 * Names the three geometry kinds a GIS feature can have, point, line and polygon, as keys 1 to 3
 * with display labels, found by key or by constant name.
 */
package com.valdanix.zhsw.device.life.circle.enums;

/**
 * @Description: GIS组件几何要素枚举
 */
public enum GisCategoryEnum implements IBaseEnum {

    POINT(1, "点"),
    POLYLINE(2, "线"),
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

    public static GisCategoryEnum findByKey(Integer key) {
        for (GisCategoryEnum typeEnum : GisCategoryEnum.values()) {
            if (Integer.valueOf(typeEnum.getKey()).equals(key)) {
                return typeEnum;
            }
        }
        return null;
    }

    /**
     * Matches the constant name, not the label, by upper-casing the input, so "polygon" gives
     * POLYGON; name must not be null, and no match gives null.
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
