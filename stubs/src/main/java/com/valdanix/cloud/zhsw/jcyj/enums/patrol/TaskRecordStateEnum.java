// Stand-in for the jcyj client library: state of a patrol task record.
package com.valdanix.cloud.zhsw.jcyj.enums.patrol;

public enum TaskRecordStateEnum {
    WWC(1, "未完成"),
    JXZ(2, "进行中"),
    YWC(3, "已完成"),
    SXWC(4, "超时完成");

    private final Integer code;
    private final String value;

    TaskRecordStateEnum(Integer code, String value) {
        this.code = code;
        this.value = value;
    }

    public Integer getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    /** The label of the state with this code, or null. */
    public static String findValueByKey(Integer code) {
        for (TaskRecordStateEnum value : values()) {
            if (value.getCode().equals(code)) {
                return value.getValue();
            }
        }
        return null;
    }
}
