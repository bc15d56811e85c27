/*
 * Computes n1 as a percentage of n2 with two decimals, returning zero when either is null or n2 is
 * zero.
 */
package com.valdanix.zhsw.device.life.circle.util;

import java.math.BigDecimal;
import java.util.Objects;

public class NumberUtils {
    public static BigDecimal getRate(Integer n1, Integer n2) {
        if (Objects.isNull(n1) || Objects.isNull(n2) || n2 == 0) {
            return BigDecimal.ZERO;
        }
        BigDecimal b1 = BigDecimal.valueOf(n1);
        BigDecimal b2 = BigDecimal.valueOf(n2);
        // Multiplying before dividing keeps precision: 1 and 3 give 100/3 = 33.33 with half-up
        // rounding.
        return b1.multiply(BigDecimal.valueOf(100)).divide(b2, 2, BigDecimal.ROUND_HALF_UP);
    }
}
