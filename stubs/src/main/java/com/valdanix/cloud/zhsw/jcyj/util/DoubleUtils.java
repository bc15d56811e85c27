// Stand-in for the jcyj client library: number helpers (rounding, the ratio of two values).
package com.valdanix.cloud.zhsw.jcyj.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class DoubleUtils {

    private DoubleUtils() {
    }

    /** The value rounded half-up to the given number of decimals. */
    public static Double fixNumber(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** The number in the text rounded half-up, as text; "0.00" when the text is no number. */
    public static String fixStringNumber(String value, int scale) {
        try {
            return new BigDecimal(value.trim()).setScale(scale, RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return "0.00";
        }
    }

    /** The first value divided by the second, rounded half-up to 2 decimals; null when either is null or the second is 0. */
    public static Double getTwoValueCompare(Number value1, Number value2) {
        if (value1 == null || value2 == null || value2.doubleValue() == 0) {
            return null;
        }
        return BigDecimal.valueOf(value1.doubleValue() / value2.doubleValue()).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
