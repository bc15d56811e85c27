// Stand-in for the maker's LBS library enum of coordinate systems (key = coordinate type name).
package com.valdanix.cloud.lbs.enums;

public enum CoordtypeEnum {
    /** WGS84 (GPS) */
    gps("wgs84"),
    /** BD09 (Baidu) */
    baidu("bd09"),
    /** GCJ02 (Gaode) */
    gaode("gcj02");

    private final String key;

    CoordtypeEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** The constant whose key (or name) equals the given text, ignoring case; null if none. */
    public static CoordtypeEnum getByKey(String key) {
        for (CoordtypeEnum item : values()) {
            if (item.key.equalsIgnoreCase(key) || item.name().equalsIgnoreCase(key)) {
                return item;
            }
        }
        return null;
    }
}
