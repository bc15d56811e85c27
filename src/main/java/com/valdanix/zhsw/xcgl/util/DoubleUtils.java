/*
 * Static helpers for formatting, rounding, parsing and comparing Double values. Null is commonly
 * mapped to "/", zero text or a null result, depending on the method. Rounding to len decimals
 * builds a DecimalFormat pattern of "#0." plus len zeros, or "#0" when len is 0.
 */
package com.valdanix.zhsw.xcgl.util;

import cn.hutool.core.util.StrUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class DoubleUtils {

    /**
     * Shared pattern with one decimal place. DecimalFormat is not thread-safe, so every use is
     * synchronized on it.
     */
    private static final DecimalFormat DF = new DecimalFormat("#0.0");

    /**
     * The decimal-point character placed between "#0" and the zeros when building patterns.
     */
    private static final String COMMA = ".";

    private static final double ZERO = 0.0D;

    /**
     * double 类型转字符串,自动保留一位小数,若为null则返回"/"
     *
     * @param value
     * @return
     */
    public static String doubleToString(Double value) {
        if (value == null) {
            return "/";
        }
        synchronized (DF) {
            return DF.format(value);
        }
    }


    public static String getString(Double value) {
        if (value == null) {
            return "/";
        }

        return String.valueOf(value);
    }

    public static Double nullToZero(Double value) {
        if (value == null) {
            return 0D;
        }
        return value;
    }

    /**
     * Rounds by formatting and parsing back: value 3.14159 with len 2 uses pattern "#0.00", gives
     * "3.14" and then 3.14. DecimalFormat rounds HALF_EVEN by default.
     */
    public static Double fixNumber(Double value, int len) {
        if (value == null) {
            return null;
        }
        StringBuilder format = new StringBuilder("#0" + COMMA);
        for (int i = 0; i < len; i++) {
            format.append("0");
        }
        //格式化删除了小数点
        if (len == 0) {
            format = new StringBuilder("#0");
        }
        DecimalFormat df1 = new DecimalFormat(format.toString());
        return Double.parseDouble(df1.format(value));
    }

    public static Double fixNumber(String value, int len) {
        return DoubleUtils.fixNumber(Double.valueOf(value), len);
    }

    /**
     * Same pattern building as fixNumber, but returns text, so trailing zeros stay: 2.5 with len 2
     * gives "2.50". Null gives zero text of the same width, for example "0.00".
     */
    public static String fixStringNumber(Double value, int len) {
        if (value == null) {
            if (len == 0) {
                return "0";
            }
            StringBuilder str = new StringBuilder("0" + COMMA);
            for (int i = 0; i < len; i++) {
                str.append("0");
            }
            return str.toString();
        }

        StringBuilder format = new StringBuilder("#0" + COMMA);
        for (int i = 0; i < len; i++) {
            format.append("0");
        }
        //格式化删除了小数点
        if (len == 0) {
            format = new StringBuilder("#0");
        }
        DecimalFormat df1 = new DecimalFormat(format.toString());
        return df1.format(value);
    }

    public static String fixStringNumber(String value, int len) {
        try {
            return fixStringNumber(Double.valueOf(value), len);
        } catch (Exception e) {
            // Null or unparseable input gives "0.00" whatever len is.
            return "0.00";
        }
    }

    public static Double parseDouble(String string) {
        if (string == null) {
            return 0D;
        }
        // Only null maps to 0. Blank or non-numeric text throws NumberFormatException.
        return Double.parseDouble(string);
    }

    /**
     * double 形如100.00返回整数形式
     *
     * @param value
     * @return
     */
    public static String getInterger(Double value) {
        String str = String.valueOf(value);
        // Truncates rather than rounds: 100.99 gives "100". For null the string "null" is
        // returned. Scientific forms such as "1.0E10" give the full integer part, "10000000000".
        if (str.indexOf('E') > 0) {
            return BigDecimal.valueOf(value).toBigInteger().toString();
        }
        if (str.indexOf(COMMA) > 0) {
            String[] strs = str.split("\\.");
            String result = strs[0];
            return result;
        }
        return str;
    }

    /**
     * 判断字符串是否为double类型
     */
    public static Boolean isDouble(String string) {
        boolean flag = false;
        try {
            // Double.parseDouble trims surrounding whitespace and accepts forms such as "1e3" and
            // "NaN", so these count as doubles. Null throws inside the try and yields false.
            Double.valueOf(Double.parseDouble(string));
            flag = true;
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    public static boolean doubleIsZero(double val) {
        // Values within 0.000001 of zero count as zero, which guards the divisions below.
        double field = 0.000001D; //浮点型精度误差
        return Math.abs(val) < field;
    }

    /**
     * Relative change (now - last) / last, rounded HALF_UP to 2 places: now "120" and last "100"
     * give 0.2. Null is returned for an empty input or a last value near zero. Non-numeric text
     * throws NumberFormatException.
     */
    public static Double getCompareValue(String nowValue, String lastValue) {
        if (StrUtil.isEmpty(nowValue) || StrUtil.isEmpty(lastValue)) {
            return null;
        }
        double now = Double.parseDouble(nowValue);
        double last = Double.parseDouble(lastValue);
        if (doubleIsZero(last)) {
            return null;
        }
        double compare = (now - last) / last;
        return BigDecimal.valueOf(compare).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public static Double getCompareValue(Double nowValue, Double lastValue) {
        if (nowValue == null || lastValue == null) {
            return null;
        }
        if (doubleIsZero(lastValue)) {
            return null;
        }
        double compare = (nowValue - lastValue) / lastValue;
        return BigDecimal.valueOf(compare).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Plain ratio value1 / value2, rounded HALF_UP to 2 places: 1 and 3 give 0.33. Null is
     * returned for a null input or a near-zero divisor.
     */
    public static Double getTwoValueCompare(Double value1, Double value2) {
        if (value1 == null || value2 == null) {
            return null;
        }
        if (doubleIsZero(value2)) {
            return null;
        }
        //除法 精确到小数后2位
        return BigDecimal.valueOf(value1 / value2).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
