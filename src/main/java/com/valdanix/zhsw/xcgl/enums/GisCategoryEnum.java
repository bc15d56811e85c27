/*
 * Identifies the GIS geometry kind (point, line, polygon) by integer key and constant name.
 * Lookups return null when nothing matches.
 */
package com.valdanix.zhsw.xcgl.enums;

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

	/**
	 * Returning true keeps all three constants in the maps that IBaseEnum.toMap and toStringMap
	 * build.
	 */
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
            // The key is boxed before equals, so a null argument matches nothing and the method
            // returns null.
            if (Integer.valueOf(typeEnum.getKey()).equals(key)) {
                return typeEnum;
            }
        }
        return null;
    }

    public static GisCategoryEnum findByName(String name) {
        for (GisCategoryEnum typeEnum : GisCategoryEnum.values()) {
            // The argument is upper-cased first, so "polygon" finds POLYGON; a null name throws
            // NullPointerException at toUpperCase.
            if (typeEnum.name().equals(name.toUpperCase())) {
                return typeEnum;
            }
        }
        return null;
    }


}
