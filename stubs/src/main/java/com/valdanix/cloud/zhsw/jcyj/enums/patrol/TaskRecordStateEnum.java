// Stand-in for the jcyj client library: state of a patrol task record, by the codes xcgl's task records
// carry (047 TaskRecordStateEnum: 2 待完成, 3 已完成, 4 审批中); no record carries a timeout completion.
package com.valdanix.cloud.zhsw.jcyj.enums.patrol;

public enum TaskRecordStateEnum {
    WWC(2, "待完成"),
    JXZ(4, "审批中"),
    YWC(3, "已完成"),
    SXWC(5, "超时完成");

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
