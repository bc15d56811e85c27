// Stand-in for the pipe-network library's PipelineErrorType: which check a validation runs (1 inverse slope, 2 large pipe into small, 4 abnormal flow).
package com.valdanix.tool.waterpipe.validator;

public class PipelineErrorType {

    /** 逆坡: the downstream end lies higher than the upstream end */
    public static final int INVERSE_SLOPE = 1;
    /** 大管入小管: a pipe flows into a pipe of smaller diameter */
    public static final int LARGE_IN_SMALL = 2;
    /** 流向异常: the flow splits where a pipe ends */
    public static final int ABNORMAL_FLOW = 4;

    private final int type;

    private PipelineErrorType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int type;

        public Builder withType(int type) {
            this.type = type;
            return this;
        }

        public PipelineErrorType build() {
            return new PipelineErrorType(type);
        }
    }
}
