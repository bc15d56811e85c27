/*
 * Three ways a patrol task can report, each with a String key equal to the constant name and a
 * display value.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 巡查任务上报事件的方式
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum PatrolTaskEventConfigEnum {

    NONE("NONE", "不上报"),
    EVENT("EVENT", "上报事件"),
    WORK_ORDER("WORK_ORDER", "上报工单");

    private final String key;
    private final String value;

    /**
     * Case-sensitive scan by key. "EVENT" returns EVENT, while "event", an unknown key or null
     * returns null.
     */
    public static PatrolTaskEventConfigEnum getByKey(String key) {
        for (PatrolTaskEventConfigEnum typeEnum : values()) {
            if (typeEnum.getKey().equals(key)) {
                return typeEnum;
            }
        }
        return null;
    }

    PatrolTaskEventConfigEnum(String key, String value) {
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
