/*
 * A rule deciding whether a given value passes.
 */
package com.valdanix.zhsw.znfx.api;

public interface IRuleCal {
    boolean evaluate(Double value);
}
