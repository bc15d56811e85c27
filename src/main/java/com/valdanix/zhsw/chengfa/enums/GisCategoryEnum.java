/*
 * Lists the three GIS geometry kinds (point, line and polygon), keyed 1 to 3, with linear lookups
 * by key or by constant name.
 */
package com.valdanix.zhsw.chengfa.enums;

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
        return key;
    }

    @Override
    public boolean isShow() {
        return true;
    }

    @Override
    public String getValue() {
        return value;
    }

    public static GisCategoryEnum findByKey(Integer key) {
        for (GisCategoryEnum typeEnum : GisCategoryEnum.values()) {
            // Boxing the int key lets a null argument simply fail to match, so findByKey(null)
            // returns null.
            if (Integer.valueOf(typeEnum.getKey()).equals(key)) {
                return typeEnum;
            }
        }
        return null;
    }

    public static GisCategoryEnum findByName(String name) {
        for (GisCategoryEnum typeEnum : GisCategoryEnum.values()) {
            // The argument is upper-cased before it is compared with the constant name, so
            // "polygon" finds POLYGON. A null name throws NullPointerException.
            if (typeEnum.name().equals(name.toUpperCase())) {
                return typeEnum;
            }
        }
        return null;
    }
}
