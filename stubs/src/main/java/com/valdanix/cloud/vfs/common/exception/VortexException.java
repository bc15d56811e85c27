// Stand-in for the maker's framework exception: an unchecked exception with a message and/or cause.
package com.valdanix.cloud.vfs.common.exception;

public class VortexException extends RuntimeException {

    public VortexException(String message) {
        super(message);
    }

    public VortexException(String message, Throwable cause) {
        super(message, cause);
    }

    public VortexException(Throwable cause) {
        super(cause);
    }
}
