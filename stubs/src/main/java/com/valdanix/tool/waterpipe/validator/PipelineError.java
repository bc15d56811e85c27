// Stand-in for the pipe-network library's PipelineError: one finding of a validation, with the pipeline(s) it concerns as error data.
package com.valdanix.tool.waterpipe.validator;

public class PipelineError {

    private final int type;

    private final String message;

    /** a WaterPipeline, or a List of WaterPipeline for findings between two pipes */
    private final Object errorData;

    public PipelineError(int type, String message, Object errorData) {
        this.type = type;
        this.message = message;
        this.errorData = errorData;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public Object getErrorData() {
        return errorData;
    }

    @Override
    public String toString() {
        return "PipelineError(" + type + ", " + message + ", " + errorData + ")";
    }
}
