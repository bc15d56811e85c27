/*
 * Job object states where codes 0 and 1 each carry a display value; Jackson writes each constant
 * as an object of code and value.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 作业对象状态
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum JobObjectStateEnum {

    JY(0, "禁用"),
    QY(1, "启用");

    private final Integer code;
    private final String value;

    JobObjectStateEnum(Integer code, String value) {
        this.code = code;
        this.value = value;
    }

    public Integer getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the value for code 0 or 1. Any other Integer, or null, returns null instead of
     * throwing.
     */
    public static String getValueByKey(Integer key) {
        for (JobObjectStateEnum e : values()) {
            if (e.getCode().equals(key)) {
                return e.getValue();
            }
        }
        return null;
    }
}
