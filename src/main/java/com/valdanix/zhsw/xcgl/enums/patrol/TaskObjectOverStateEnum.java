/*
 * Completion states of a task object coded 0, 1 and 2, written by Jackson as objects of code and
 * value.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 任务对象完成状态
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum TaskObjectOverStateEnum {

    WWC(0, "未完成"),
    WC(1, "已完成"),
    JXZ(2, "进行中");

    private final Integer code;
    private final String value;

    /**
     * Scans all three codes and returns the matching display value, or null for a null code or any
     * other code such as 3.
     */
    public static String findValueByKey(Integer key) {
        for (TaskObjectOverStateEnum typeEnum : values()) {
            if (typeEnum.getCode().equals(key)) {
                return typeEnum.getValue();
            }
        }
        return null;
    }

    TaskObjectOverStateEnum(Integer code, String value) {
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
