/*
 * Helpers for nullable doubles: formatting to fixed decimals, parsing text, taking the integer
 * part and computing rounded ratios. Each method handles null its own way, giving "/", 0.0, null
 * or a zero string, so callers must check which applies. The ratio methods share doubleIsZero to
 * return null instead of dividing by a value near zero, and they round results HALF_UP to two
 * places.
 */
package com.valdanix.zhsw.znfx.util;

import cn.hutool.core.util.StrUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class DoubleUtils {

    /**
     * Shared one-decimal format used by doubleToString; DecimalFormat rounds HALF_EVEN by default,
     * so 3.14159 gives "3.1".
     */
    private static final DecimalFormat DF = new DecimalFormat("#0.0");
    /**
     * The decimal point; it is escaped before being used as a regex in
     * split.
     */
    private static final String DECIMAL_POINT = ".";
    private static final double ZERO = 0.0d;

    /**
     * @Description 保留一位小数
     */
    public static String doubleToString(Double value) {

        if (value == null) {
            return "/";
        }
        return DF.format(value);
    }

    /**
     * @Description 转为字符串, 空的话返回/
     */
    public static String getString(Double value) {

        if (value == null) {
            return "/";
        }
        return String.valueOf(value);
    }

    public static Double nullToZero(Double value) {
        if (value == null) {
            return ZERO;
        }
        return value;
    }

    /**
     * @param value
     * @param len   小数点后位数
     * @Description 保留多位小数
     */
    public static Double fixNumber(Double value, int len) {

        if (value == null) {
            return null;
        }
        // Builds "#0." followed by len zeros, so len 2 gives "#0.00", and 3.14159 is formatted as
        // "3.14" and parsed back to 3.14; with len 0 the pattern becomes "#0" and the result is a
        // whole number.
        StringBuilder format = new StringBuilder("#0.");
        for (int i = 0; i < len; i++) {
            format.append("0");
        }
        if (len == 0) {
            format = new StringBuilder("#0");
        }
        DecimalFormat df = new DecimalFormat(format.toString());
        return Double.parseDouble(df.format(value));
    }

    /**
     * @param value
     * @param len   小数点后位数
     * @Description 保留多位小数
     */
    public static Double fixNumber(String value, int len) {
        // Text that is not a number throws NumberFormatException, and null text throws
        // NullPointerException.
        return fixNumber(Double.valueOf(value), len);
    }

    /**
     * @param value
     * @param len   小数点后个数, len为0返回整数
     * @Description 保留多位小数, 字符串形式
     */
    public static String fixStringNumber(Double value, int len) {

        if (value == null) {
            // A null value still yields a zero with len decimals, for example "0.00" for len 2, or
            // "0" for len 0.
            if (len == 0) {
                return "0";
            }
            StringBuilder builder = new StringBuilder("0.");
            for (int i = 0; i < len; i++) {
                builder.append("0");
            }
            return builder.toString();
        }
        StringBuilder format = new StringBuilder("#0.");
        for (int i = 0; i < len; i++) {
            format.append("0");
        }

        // 如果len为0，说明返回没有.的数值
        if (len == 0) {
            format = new StringBuilder("#0");
        }
        DecimalFormat df = new DecimalFormat(format.toString());
        return df.format(value);
    }

    /**
     * @param value
     * @param len   小数点后个数, len为0返回整数
     * @Description 保留多位小数, 字符串形式
     */
    public static String fixStringNumber(String value, int len) {
        try {
            return fixStringNumber(Double.valueOf(value), len);
        } catch (Exception e) {
            return "0.00";
        }
    }

    /**
     * @param string
     * @Description 字符串转double, 空的话，默认为0.0
     */
    public static Double parseDouble(String string) {

        // Only null maps to 0.0; empty or non-numeric text throws NumberFormatException.
        if (string == null) {
            return 0.0d;
        }
        return Double.parseDouble(string);
    }

    /**
     * @Description  返回字符串的整数部分
     */
    public static String getInterger(Double value){

        // A null value gives the text "null", returned unchanged. Values printed in exponent form
        // such as 1.0E10 are first written out as plain digits before being cut at the point.
        String str = String.valueOf(value);
        if (str.indexOf('E') > 0) {
            str = BigDecimal.valueOf(value).toPlainString();
        }
        // The text before the point is kept, so the fraction is cut off rather than rounded: -12.7
        // gives "-12".
        if(str.indexOf(DECIMAL_POINT)>0){
            String[] strs = str.split("\\" + DECIMAL_POINT);
            String result = strs[0];
            return result;
        }
        return str;
    }

    /**
     * @Description 判断字符串是否是double类型值
     */
    public static Boolean isDouble(String string){
        // True for anything Double.parseDouble accepts, such as "1e3" or "NaN"; null or unparsable
        // text gives false.
        Boolean flag = false;
        try {
            Double.valueOf(Double.parseDouble(string));
            flag = true;
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * @Description 设置扰动范围值
     */
    public static boolean doubleIsZero(double value){
        // Values whose magnitude is below one millionth count as zero; the ratio methods use this
        // to avoid dividing by a near-zero denominator.
        double field = 0.000001;
        return Math.abs(value)<field;
    }

    /**
     * @Description 两个百分比相减,求占比
     */
    public static Double getCompareValue(String nowValue,String lastValue){

        if(StrUtil.isEmpty(nowValue) || StrUtil.isEmpty(lastValue)){
            return null;
        }
        double now = parseDouble(nowValue);
        double last = parseDouble(lastValue);
        if(DoubleUtils.doubleIsZero(last)){
            return null;
        }

        // Relative change from last to now: now "120" and last "100" give 0.2, and now 1 with last
        // 3 gives -0.67 after rounding.
        double compare = (now-last)/last;
        // 保留2位小数
        return BigDecimal.valueOf(compare).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * @Description 两个百分比相减,求占比
     */
    public static Double getCompareValue(Double nowValue,Double lastValue){

        if(nowValue == null || lastValue == null){
            return null;
        }
        // A last value within one millionth of zero yields null rather than a huge or infinite
        // ratio.
        if(DoubleUtils.doubleIsZero(lastValue)){
            return null;
        }

        double compare = (nowValue-lastValue)/lastValue;
        // 保留2位小数
        return BigDecimal.valueOf(compare).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * @Description 两个值相除
     */
    public static Double getTwoValueCompare(Double value1, Double value2) {

        if(value1 == null || value2 == null){
            return null;
        }
        if(DoubleUtils.doubleIsZero(value2)){
            return null;
        }
        // Plain ratio rounded HALF_UP to two places: 1 over 3 gives 0.33, and 2 over 3 gives 0.67.
        return BigDecimal.valueOf((double) value1 / (double) value2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
