// Stand-in for the jcyj client library: the unchecked business exception, from a message or an error code.
package com.valdanix.cloud.zhsw.jcyj.exception;

import com.valdanix.cloud.zhsw.jcyj.enums.UnifiedExceptionEnum;

public class UnifiedException extends RuntimeException {

    private final Integer code;

    public UnifiedException(String message) {
        super(message);
        this.code = null;
    }

    public UnifiedException(UnifiedExceptionEnum error) {
        super(error.getMessage());
        this.code = error.getCode();
    }

    public Integer getCode() {
        return code;
    }
}
