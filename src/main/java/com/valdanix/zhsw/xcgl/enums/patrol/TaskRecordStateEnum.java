/*
 * Lists task-record execution states by integer code, with lookups from a code to the constant or
 * its text. Jackson serializes each constant as an object with code and value.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.fasterxml.jackson.annotation.JsonFormat;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum TaskRecordStateEnum {
    /**
     * Codes start at 2 and run to 4, so lookups for 1 or any other code return null.
     */
    DWC(2,"待完成"),
    YWC(3,"已完成"),
    SPZ(4,"审批中");

    private Integer code;
    private String value;


    public static TaskRecordStateEnum findByKey(Integer key) {
        for (TaskRecordStateEnum typeEnum : values()) {
            if (typeEnum.getCode().equals((key))) {
                return typeEnum;
            }
        }
        return null;
    }

    /**
     * Breaks at the first match, then returns its text, or null if nothing matched.
     */
    public static String findValueByKey(Integer key) {
        TaskRecordStateEnum v = null;
        for (TaskRecordStateEnum typeEnum : values()) {
            if (typeEnum.getCode().equals((key))) {
                v = typeEnum;
                break;
            }
        }
        return v == null ? null : v.getValue();
    }

    public Integer getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    TaskRecordStateEnum(Integer code, String value) {
        this.code = code;
        this.value = value;
    }
}
