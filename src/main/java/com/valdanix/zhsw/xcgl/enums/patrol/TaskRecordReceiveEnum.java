/*
 * Maps the Boolean received flag of a task record to its display text. Jackson serializes each
 * constant as an object of its getter properties rather than as its name.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.fasterxml.jackson.annotation.JsonFormat;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum TaskRecordReceiveEnum {
    WJD(false,"未接单"),
    YJD(true,"已接单");

    private Boolean code;
    private String value;


    /**
     * A null key matches nothing because Boolean.equals(null) is false, so the method returns
     * null.
     */
    public static TaskRecordReceiveEnum findByKey(Boolean key) {
        for (TaskRecordReceiveEnum typeEnum : values()) {
            if (typeEnum.getCode().equals((key))) {
                return typeEnum;
            }
        }
        return null;
    }

    /**
     * Runs the same search as findByKey but yields the text, so true gives YJD's text and no match
     * gives null.
     */
    public static String findValueByKey(Boolean key) {
        TaskRecordReceiveEnum v = null;
        for (TaskRecordReceiveEnum typeEnum : values()) {
            if (typeEnum.getCode().equals((key))) {
                v = typeEnum;
                break;
            }
        }
        return v == null ? null : v.getValue();
    }

    public Boolean getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    TaskRecordReceiveEnum(Boolean code, String value) {
        this.code = code;
        this.value = value;
    }
}
