// Stand-in for the jcyj client library: error codes of the unified exception.
package com.valdanix.cloud.zhsw.jcyj.enums;

public enum UnifiedExceptionEnum {
    DATA_EMPTY(1001, "数据为空"),
    CALL_FAILED(1002, "远程调用失败");

    private final Integer code;
    private final String message;

    UnifiedExceptionEnum(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
