// Stand-in for the jcss client library: level of an administrative division.
package com.valdanix.cloud.zhsw.jcss.enums.ums;

public enum DivisionLevelEnum {
    ONE(1, "省"),
    TWO(2, "市"),
    THREE(3, "区/县"),
    FOUR(4, "乡镇/街道"),
    FIVE(5, "村/社区");

    private final Integer key;
    private final String value;

    DivisionLevelEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    public Integer getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /** The level with this key, or null for an unknown or null key. */
    public static DivisionLevelEnum getByKey(Integer key) {
        for (DivisionLevelEnum value : values()) {
            if (value.getKey().equals(key)) {
                return value;
            }
        }
        return null;
    }
}
