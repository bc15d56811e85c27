/*
 * Comparison of a value with parameters; UNARY and BINARY give parameter counts.
 */
package com.valdanix.zhsw.znfx.api;

public interface ICompareOp extends IDescribable {
    int UNARY = 1;
    int BINARY = 2;

    boolean apply(Double value, Double[] params);
}
