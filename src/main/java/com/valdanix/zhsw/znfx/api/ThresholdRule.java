/*
 * Rule delegating to its CompareOp with stored params; both must be set before evaluate.
 */
package com.valdanix.zhsw.znfx.api;

import lombok.Data;

@Data
public class ThresholdRule implements IRuleCal {
    private CompareOp op;
    private Double[] params;

    @Override
    public boolean evaluate(Double value) {
        return op.apply(value, params);
    }
}
