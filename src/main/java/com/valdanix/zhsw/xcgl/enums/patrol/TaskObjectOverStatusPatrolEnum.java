/*
 * Maps a task object's inspection state to its label by integer code: 0 not inspected, 1
 * inspected, 2 in progress. With JsonFormat shape OBJECT, Jackson serialises each constant as an
 * object of its code and value getters rather than as its name.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.fasterxml.jackson.annotation.JsonFormat;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum TaskObjectOverStatusPatrolEnum {
    WWC(0, "未巡检"),
    WC(1, "已巡检"),
    JXZ(2, "巡检中"),
    ;
    private Integer code;
    private String value;

    public static TaskObjectOverStatusPatrolEnum findByKey(Integer key) {
        for (TaskObjectOverStatusPatrolEnum typeEnum : TaskObjectOverStatusPatrolEnum.values()) {
            if (typeEnum.getCode().equals(key)) {
                return typeEnum;
            }
        }
        return null;
    }

    /**
     * Stops at the first matching code and returns its label. A null or unknown key gives null.
     */
    public static String findValueByKey(Integer key) {
        TaskObjectOverStatusPatrolEnum v = null;
        for (TaskObjectOverStatusPatrolEnum typeEnum : TaskObjectOverStatusPatrolEnum.values()) {
            if (typeEnum.getCode().equals(key)) {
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

    TaskObjectOverStatusPatrolEnum(Integer code, String value) {
        this.code = code;
        this.value = value;
    }
}
