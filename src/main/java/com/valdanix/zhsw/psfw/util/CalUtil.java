package com.valdanix.zhsw.psfw.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number rounding for the SDS readings.
 */
public class CalUtil {

    /** value rounded half-up to the given decimal places; null stays null */
    public static Double round(Double value, int scale) {
        if (value == null) {
            return null;
        }
        // BigDecimal.valueOf works from the double's shortest decimal text, so 2.675 at scale 2
        // becomes 2.68, not 2.67.
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
