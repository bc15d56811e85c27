// Stand-in for MyExcel's StringUtil (com.github.liaochong:myexcel, not served by Maven Central): blank checks of text.
package com.github.liaochong.myexcel.utils;

public final class StringUtil {

    private StringUtil() {
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }
}
