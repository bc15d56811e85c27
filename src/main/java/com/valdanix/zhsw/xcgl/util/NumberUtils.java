/*
 * Percentage helpers that return n1 / n2 * 100 as a BigDecimal, and 0 for a null input or a zero
 * divisor.
 */
package com.valdanix.zhsw.xcgl.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtils {

    /**
     * 计算占比
     */
    public static BigDecimal getRate(Integer n1, Integer n2) {
        if (null == n1 || null == n2 || n2 == 0) {
            return BigDecimal.ZERO;
        }
        BigDecimal b1 = BigDecimal.valueOf(n1);
        BigDecimal b2 = BigDecimal.valueOf(n2);
        // Multiplying by 100 before dividing keeps the fraction, so 1 and 3 give 33.33, rounded
        // HALF_UP to two decimals.
        return b1.multiply(BigDecimal.valueOf(100)).divide(b2, 2, RoundingMode.HALF_UP);
    }

    /**
     * 计算占比(百分比),保留scale位小数
     */
    public static BigDecimal getRate(BigDecimal n1, BigDecimal n2, int scale) {
        if (null == n1 || null == n2 || n2.signum() == 0) {
            return BigDecimal.ZERO;
        }
        return n1.multiply(BigDecimal.valueOf(100)).divide(n2, scale, RoundingMode.HALF_UP);
    }
}
