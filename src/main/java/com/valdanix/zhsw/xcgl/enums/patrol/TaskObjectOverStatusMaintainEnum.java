/*
 * Maps a task object's maintenance state to its label by integer code: 0 not maintained, 1
 * maintained, 2 in progress. With JsonFormat shape OBJECT, Jackson writes each constant as an
 * object built from its code and value getters instead of as its name.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.fasterxml.jackson.annotation.JsonFormat;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum TaskObjectOverStatusMaintainEnum {
    WWC(0, "未养护"),
    WC(1, "已养护"),
    JXZ(2, "养护中"),
    ;
    private Integer code;
    private String value;

    public static TaskObjectOverStatusMaintainEnum findByKey(Integer key) {
        for (TaskObjectOverStatusMaintainEnum typeEnum : TaskObjectOverStatusMaintainEnum.values()) {
            if (typeEnum.getCode().equals(key)) {
                return typeEnum;
            }
        }
        return null;
    }

    /**
     * Breaks at the first matching code and returns its label. A null or unknown key gives null.
     */
    public static String findValueByKey(Integer key) {
        TaskObjectOverStatusMaintainEnum v = null;
        for (TaskObjectOverStatusMaintainEnum typeEnum : TaskObjectOverStatusMaintainEnum.values()) {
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

    TaskObjectOverStatusMaintainEnum(Integer code, String value) {
        this.code = code;
        this.value = value;
    }
}
