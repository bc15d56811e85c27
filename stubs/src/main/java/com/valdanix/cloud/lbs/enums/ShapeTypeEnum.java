// Stand-in for the maker's LBS library enum of geometry shapes (key = lower-case shape name).
package com.valdanix.cloud.lbs.enums;

public enum ShapeTypeEnum {
    POINT("point"),
    LINE("line"),
    POLYLINE("polyline"),
    POLYGON("polygon"),
    CIRCLE("circle"),
    RECTANGLE("rectangle");

    private final String key;

    ShapeTypeEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** The constant whose key equals the given text, ignoring case; null if none. */
    public static ShapeTypeEnum getByKey(String key) {
        for (ShapeTypeEnum item : values()) {
            if (item.key.equalsIgnoreCase(key)) {
                return item;
            }
        }
        return null;
    }
}
