package com.valdanix.zhsw.chengfa.util;

/**
 * chengfa's number helpers: znfx's DoubleUtils (fixNumber, fixStringNumber, getTwoValueCompare), and
 * the string reading that chengfa's reports add.
 */
public class DoubleUtils extends com.valdanix.zhsw.znfx.util.DoubleUtils {

    /**
     * @param value a number as text
     * @return its value, or null when it is blank or no number
     */
    public static Double stringToDouble(String value) {
        try {
            return Double.valueOf(value.trim());
        } catch (Exception e) {
            return null;
        }
    }
}
