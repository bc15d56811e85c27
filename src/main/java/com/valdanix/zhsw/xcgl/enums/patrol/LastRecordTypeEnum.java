/*
 * Lists the ranges for how long ago something was last inspected, from never inspected (1) to
 * within the last year (6), each with its display text.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

/**
 *上次检查时间类型
 */
public enum LastRecordTypeEnum {
    NOT_DOWN(1, "未巡检"), LAST_THREE_DAYS(2, "近三天"), LAST_ONE_WEEK(3, "近一周"), LAST_ONE_MONTH(4, "近一月"), LAST_THREE_MONTH(5, "近三月"), LAST_ONE_YEAR(6, "近一年");
    
    private Integer code;
    
    private String value;
    
    LastRecordTypeEnum(Integer code, String value) {
        this.code = code;
        this.value = value;
    }
    
    public  Integer getCode() {
        return code;
    }
    
    public String getValue() {
        return value;
    }
}
