/*
 * Staff categories keyed by Strings equal to their constant names, each with a display value and
 * serialized as an object of key and value.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.extend;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 人员类别
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum StaffClassEnum {

    XJ("XJ", "巡检人员"),
    YH("YH", "养护人员");

    private final String key;
    private final String value;

    /**
     * Case-sensitive match on key. "XJ" returns its value, while a lower-case, unknown or null key
     * returns null.
     */
    public static String getValueByKey(String key) {
        for (StaffClassEnum typeEnum : values()) {
            if (typeEnum.getKey().equals(key)) {
                return typeEnum.getValue();
            }
        }
        return null;
    }

    StaffClassEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
