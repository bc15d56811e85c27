/*
 * Job object sources coded 1 and 2 with display values, written by Jackson as objects of code and
 * value.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 作业对象来源：同步、新增
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum JobObjectFormSrcEnum {

    TB(1, "同步"),
    XZ(2, "新增");

    private final Integer code;
    private final String value;

    JobObjectFormSrcEnum(Integer code, String value) {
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
     * Scans both constants and returns the matching display value. An unmatched or null key yields
     * null; for example, 3 returns null.
     */
    public static String getValueByKey(Integer key) {
        for (JobObjectFormSrcEnum e : values()) {
            if (e.getCode().equals(key)) {
                return e.getValue();
            }
        }
        return null;
    }
}
