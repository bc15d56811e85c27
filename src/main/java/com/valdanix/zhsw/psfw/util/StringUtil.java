/*
 * Emptiness checks for character sequences that accept null: "empty" means null or zero length,
 * and "blank" also counts whitespace-only text as empty.
 */
package com.valdanix.zhsw.psfw.util;

/**
 * 字符串工具
 */
public class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return !isEmpty(cs);
    }

    public static boolean isBlank(CharSequence cs) {
        // trim() strips leading and trailing characters up to the space character, so " \t" is
        // blank but not empty.
        return cs == null || cs.toString().trim().isEmpty();
    }

    public static boolean isNotBlank(CharSequence cs) {
        return !isBlank(cs);
    }
}
