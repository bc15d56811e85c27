/*
 * Builds serial codes as the prefix, a yyyyMMdd date and a zero-padded sequence number, and
 * increments the trailing run of digits in an existing code.
 */
package com.valdanix.zhsw.xcgl.util;

import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.util.StrUtil;

import java.time.LocalDate;

import org.apache.commons.lang3.StringUtils;

public class CodeGenUtils {

    /**
     * @param count  已有记录数
     * @param digit  流水号位数
     * @param pre    前缀
     * @return 生成当前日期流水号
     */
    public static String getCode(Integer count,Integer digit,String pre){
        // The sequence is the existing count plus one, padded to digit places: count 4 with digit
        // 3 gives "005". A wider value is not cut, so count 999 with digit 3 gives "1000".
        String format = String.format("%0" + digit + "d", count + 1);
        String date = LocalDateTimeUtil.format(LocalDate.now(), "yyyyMMdd");
        // With the first argument true, a null prefix is treated as empty rather than written as
        // "null".
        return StrUtil.concat(true, pre,date ,format);
    }

    /**
     * @param localDate 日期
     * @param count  已有记录数
     * @param digit  流水号位数
     * @param pre    前缀
     * @return 生成指定日期流水号
     */
    public static String getCodeWithDate(LocalDate localDate, Integer count, Integer digit, String pre){
        String format = String.format("%0" + digit + "d", count + 1);
        String date = LocalDateTimeUtil.format(localDate, "yyyyMMdd");
        return StrUtil.concat(true, pre,date ,format);
    }

    public static String addOne(String oriStr) {
        if (StringUtils.isBlank(oriStr)) {
            return null;
        }
        // Splitting on every non-digit character leaves the digit runs, and the last element is
        // taken as the number to increment.
        String[] strs = oriStr.split("[^0-9]");		//[^n-mN-M]
        String numStr = strs[strs.length - 1];			//在字符串n到m，N到M的非，即非数字，就是本来的字母，用非非字母的空格来分割
        if (numStr != null && numStr.length() > 0) {	//从最后一个分割后字符串，做自增
            int n = numStr.length();
            int num = Integer.parseInt(numStr) + 1;
            String added = String.valueOf(num);
            // Only as many trailing characters as the new number needs are replaced, which keeps
            // leading zeros. "A009" gives n=3 and added "10", so n becomes 2 and the result is
            // "A0"+"10" = "A010". "A99" gives "100" with n=2, so the result is "A100".
            n = Math.min(n, added.length());
            return oriStr.subSequence(0, oriStr.length() - n) + added;
        } else {
            throw new NumberFormatException();
        }
    }

}
