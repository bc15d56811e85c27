/*
 * Three job object type sources coded 1 to 3, with two lookups by code. One returns the constant
 * and the other only its display value; both return null when nothing matches.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 作业对象类型的来源：设施、设备、监测点
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum JobObjectTypeInfoTypeEnum {

    SS(1, "设施"),
    SB(2, "设备"),
    JK(3, "监测点");

    private final Integer code;
    private final String value;

    /**
     * Compares with Integer.equals, so a null key or a code outside 1 to 3 returns null.
     */
    public static JobObjectTypeInfoTypeEnum getByKey(Integer key) {
        for (JobObjectTypeInfoTypeEnum typeEnum : values()) {
            if (typeEnum.getCode().equals(key)) {
                return typeEnum;
            }
        }
        return null;
    }

    /**
     * Same scan as getByKey but yields the display value; for example, 2 returns the second
     * constant's value.
     */
    public static String getValueByKey(Integer key) {
        for (JobObjectTypeInfoTypeEnum typeEnum : values()) {
            if (typeEnum.getCode().equals(key)) {
                return typeEnum.getValue();
            }
        }
        return null;
    }

    JobObjectTypeInfoTypeEnum(Integer code, String value) {
        this.code = code;
        this.value = value;
    }

    public Integer getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
