/*
 * Formats, rounds, parses and compares Double values for display. Several methods map null to "/"
 * or to zero-valued text. The rounding methods build a DecimalFormat pattern with the requested
 * number of decimal places. The ratio methods share doubleIsZero to refuse a near-zero divisor,
 * and they round their result to two places with HALF_UP.
 */
package com.valdanix.zhsw.psfw.util;

import cn.hutool.core.util.StrUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class DoubleUtils {
    /**
     * 禁止DF科学计数
     */
    private static final DecimalFormat DF = new DecimalFormat("#0.0");
    /**
     * Decimal point that getInterger looks for to detect a fractional part.
     */
    private static final String COMMA = ".";
    private static final double ZERO = 0.0D;

    public static String doubleToString(Double str) {

        if (str == null) {
            return "/";
        }
        // DecimalFormat is not thread-safe, so the shared DF instance is locked while formatting;
        // "#0.0" keeps one decimal, so 3.14 gives "3.1" and 2 gives "2.0".
        synchronized (DF) {
            return DF.format(str);
        }
    }


    public static String getString(Double str) {
        if (str == null) {
            return "/";
        }
        // Unlike doubleToString this does no rounding, and large values keep exponent form, for
        // example "1.0E10".
        return String.valueOf(str);
    }


    public static Double nullToZero(Double value) {
        if (value == null) {
            return ZERO;
        }
        return value;
    }

    /**
     * 小数点后几位
     *
     * @param num
     * @param len
     * @return
     */
    public static Double fixNumber(Double num, int len) {
        if (num == null) return null;
        // The pattern gets one zero per decimal place, so len 2 gives "#0.00" and 3.14159 formats
        // as "3.14" before being parsed back to a Double.
        StringBuilder fn = new StringBuilder("#0.");
        for (int i = 0; i < len; i++) {
            fn.append("0");
        }
        // With zero places the pattern is replaced by "#0", which has no fraction part.
        if (len == 0) {
            fn = new StringBuilder("#0");
        }
        DecimalFormat df1 = new DecimalFormat(fn.toString());
        return Double.parseDouble(df1.format(num));
    }

    public static Double fixNumber(String num, int len) {
        return fixNumber(Double.valueOf(num), len);
    }

    public static String fixStringNumber(Double couldNull, int len) {
        // Null still yields zero text padded to len places, for example len 3 gives "0.000".
        if (couldNull == null) {
            if (len == 0) return "0";
            StringBuilder str = new StringBuilder("0.");
            for (int i = 0; i < len; i++) {
                str.append("0");
            }
            return str.toString();
        }
        StringBuilder fn = new StringBuilder("#0.");
        for (int i = 0; i < len; i++) {
            fn.append("0");
        }
        if (len == 0) {
            fn = new StringBuilder("#0");
        }
        DecimalFormat df1 = new DecimalFormat(fn.toString());
        return df1.format(couldNull);
    }

    public static String fixStringNumber(String num, int len) {
        try {
            // Any failure to parse, including null or non-numeric text, yields "0.00" whatever len
            // is.
            return fixStringNumber(Double.valueOf(num), len);
        } catch (Exception e) {
            return "0.00";
        }

    }


    /**
     * 字符串转浮点
     *
     * @param string
     * @return
     */
    public static Double parseDouble(String string) {
        // Null maps to zero, but empty or non-numeric text still throws NumberFormatException.
        if (string == null)
            return ZERO;
        return Double.parseDouble(string);
    }

    /**
     * Double取整数部分的字符串
     *
     * @param value
     * @return
     */
    public static String getInterger(Double value) {
        String str = String.valueOf(value);
        if (str.indexOf('E') >= 0) {
            str = BigDecimal.valueOf(value).toPlainString();
        }
        // Values in exponent form are written out in plain digits first, so 1.0E10 gives
        // "10000000000".
        if (str.indexOf(COMMA) > 0) {
            String[] strs = str.split("\\.");
            String result = strs[0];
            return result;
        } else {
            return str;
        }
    }

    /**
     * 判断是浮点数型、整型
     *
     * @param str
     * @return true
     */
    public static Boolean isDouble(String str) {
        Boolean flag = false;
        try {
            // Any text Double.parseDouble accepts counts, including "NaN", "Infinity" and "1e3";
            // null or empty text ends in the catch and gives false.
            Double.valueOf(Double.parseDouble(str));
            flag = true;
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }



    /**
     * @Description 判断double是否是0, 条件是绝对误差小于0.000001
     * @param value
     * @return boolean
     */
    public static boolean doubleIsZero(double value) {
        double field = 1E-6D;
        // The tolerance is 1E-6, so 0.0000005 counts as zero.
        return Math.abs(value) < field;
    }


    public static Double getCompareValue(String nowValue, String lastValue) {
        // Empty text on either side returns null before parsing, but non-numeric text still
        // throws.
        if(StrUtil.isEmpty(nowValue) || StrUtil.isEmpty(lastValue)) {
            return null;
        }
        double now = Double.parseDouble(nowValue);
        double last = Double.parseDouble(lastValue);
        if(doubleIsZero(last)) {
            return null;
        }
        // Relative change from last to now: "120" against "100" gives 0.2, and a near-zero last
        // returns null instead of dividing.
        double compare = (now - last ) / last;
        return BigDecimal.valueOf(compare).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static Double getCompareValue(Double nowValue, Double lastValue) {
        if(nowValue == null || lastValue == null) {
            return null;
        }
        if(doubleIsZero(lastValue)) {
            return null;
        }
        // Same rule as the string form, so 90 against 100 gives -0.1.
        double compare = (nowValue - lastValue) / lastValue;
        return BigDecimal.valueOf(compare).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static Double getTwoValueCompare(Double value1, Double value2) {
        if(value1 == null || value2 == null) {
            return null;
        }
        if(doubleIsZero(value2)) {
            return null;
        }
        // A plain ratio rather than a change: 1 and 3 give 0.33, and a near-zero value2 returns
        // null.
        return BigDecimal.valueOf(value1/value2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

}
