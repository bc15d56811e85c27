// Stand-in for TinyPinyin's Pinyin (com.github.promeg:tinypinyin, not served here): Chinese characters to upper-case pinyin, handing on to pinyin4j.
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class Pinyin {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private Pinyin() {
    }

    /** Whether the character is a Chinese character that has a pinyin. */
    public static boolean isChinese(char c) {
        // TinyPinyin also counts 〇 (U+3007) as Chinese, reading LING; this stub does not.
        return c >= 0x4E00 && c <= 0x9FA5 && readings(c) != null;
    }

    /**
     * The character's first pinyin reading in upper case without tone (e.g. "ZHONG"); the character
     * itself when it is not Chinese.
     */
    public static String toPinyin(char c) {
        String[] readings = isChinese(c) ? readings(c) : null;
        return readings == null || readings.length == 0 ? String.valueOf(c) : readings[0];
    }

    private static String[] readings(char c) {
        try {
            return PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
    }
}
