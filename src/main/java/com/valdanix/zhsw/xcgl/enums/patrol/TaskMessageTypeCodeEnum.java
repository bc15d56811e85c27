/*
 * Ties three patrol object kinds to the integer codes 6, 5 and 7. Lookup is by constant name or by
 * label, and returns null when nothing matches.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

public enum TaskMessageTypeCodeEnum {
    HD(6, "河道"),
    GW(5, "管网"),
    SB(7, "设备");
    private Integer code;
    private String value;

    TaskMessageTypeCodeEnum(Integer code, String value) {
        this.code = code;
        this.value = value;
    }

    public Integer getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public static TaskMessageTypeCodeEnum findByName(String name) {
        for (TaskMessageTypeCodeEnum typeEnum : TaskMessageTypeCodeEnum.values()) {
            // The name is upper-cased before the comparison, so "hd" finds HD. A null name throws
            // here. findByValue, by contrast, compares labels exactly.
            if (typeEnum.name().equals(name.toUpperCase())) {
                return typeEnum;
            }
        }
        return null;
    }
    public static TaskMessageTypeCodeEnum findByValue(String value) {
        for (TaskMessageTypeCodeEnum typeEnum : TaskMessageTypeCodeEnum.values()) {
            if (typeEnum.getValue().equals(value)) {
                return typeEnum;
            }
        }
        return null;
    }
}
