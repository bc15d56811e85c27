package com.valdanix.zhsw.device.exception;

import com.valdanix.cloud.zhsw.jcyj.enums.UnifiedExceptionEnum;

/**
 * A business failure with the message shown to the user.
 */
public class UnifiedException extends RuntimeException {

    public UnifiedException(String message) {
        super(message);
    }

    /**
     * Only the enum's message is kept; a null enum throws NullPointerException.
     */
    public UnifiedException(UnifiedExceptionEnum exceptionEnum) {
        super(exceptionEnum.getMessage());
    }
}
