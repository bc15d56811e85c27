/*
 * Maps a task configuration's enabled state to its label: 0 is disabled and 1 is enabled. Both
 * lookups compare codes with Integer.equals on the constant's code, so a null or unknown key gives
 * null. findByKey returns the constant and findValueByKey returns its label.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

public enum TaskConfigStateEnum {
    JY(0, "禁用"),
    QY(1, "启用");
    private Integer code;
    private String value;

    TaskConfigStateEnum(Integer code, String value) {
        this.code = code;
        this.value = value;
    }

    public static TaskConfigStateEnum findByKey(Integer key) {
        for (TaskConfigStateEnum typeEnum : TaskConfigStateEnum.values()) {
            if (typeEnum.getCode().equals(key)) {
                return typeEnum;
            }
        }
        return null;
    }
    public static String findValueByKey(Integer key) {
        for (TaskConfigStateEnum typeEnum : TaskConfigStateEnum.values()) {
            if (typeEnum.getCode().equals(key)) {
                return typeEnum.getValue();
            }
        }
        return null;
    }

    public Integer getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
