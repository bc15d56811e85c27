/*
 * Distinguishes periodic tasks from temporary tasks by integer code, with a code-to-constant
 * lookup.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

/**
 * 任务类型：周期任务/临时任务
 */
public enum TaskTypeEnum {
    ZQ(1, "周期任务"),
    LS(2, "临时任务");

    private Integer code;
    private String value;

    TaskTypeEnum(Integer code, String value) {
        this.code = code;
        this.value = value;
    }

    /**
     * Returns ZQ for 1, LS for 2, and null for null or any other code.
     */
    public static TaskTypeEnum findByKey(Integer key) {
        for (TaskTypeEnum typeEnum : values()) {
            if (typeEnum.getCode().equals((key))) {
                return typeEnum;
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
