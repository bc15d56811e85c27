/*
 * Lists task hand-over types by integer code, with a lookup from code to constant.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

/**
 * @Description: 任务移交类型
 */
public enum TaskTransmitTypeEnum {
    ZJ(1, "转交"),
    ZP(2, "增派"),
    ZHP(3, "转派");

    private Integer code;
    private String value;

    TaskTransmitTypeEnum(Integer code, String value) {
        this.code = code;
        this.value = value;
    }

    /**
     * Linear scan using equals, so findByKey(3) gives ZHP and a null or unknown code such as 4
     * returns null.
     */
    public static TaskTransmitTypeEnum findByKey(Integer key) {
        for (TaskTransmitTypeEnum typeEnum : values()) {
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
