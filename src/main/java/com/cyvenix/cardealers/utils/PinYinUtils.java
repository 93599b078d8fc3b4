/*
 * Converts a string to uppercase pinyin without tones by looking up each non-whitespace character
 * with pinyin4j and joining the first reading of each. A single character at or below 128 makes
 * the whole result "#", and the exact string "热门" comes back unchanged.
 */
package com.cyvenix.cardealers.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 将中文转换为拼音
 */
public class PinYinUtils {
    /**
     * 汉字转换为大写汉语拼音，含有 ASCII 字符时返回 "#"
     *
     * @param chines 汉字
     * @return 拼音
     */
    public static String getPinYin(String chines) {
        // Only an exact match skips conversion, and the input must be non-null because equals is
        // called on it.
        if (chines.equals("热门")) {
            return "热门";
        }
        char[] clChars = chines.toCharArray();
        StringBuilder hanyuPinyinSb = new StringBuilder();

        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);

        for (char c : clChars) {
            if (Character.isWhitespace(c)) {// 空白字符
                continue;
            }

            // Example: "宝马 X5" builds "BAOMA", skips the space, then returns "#" at "X", which
            // discards the pinyin built so far.
            if (c > 128 || c < -127) {// 非ASCLL字符
                try {
                    String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, defaultFormat);
                    // A character with no pinyin, such as "·" or a full-width comma, gives an
                    // empty array (or null) and is skipped.
                    if (pinyins != null && pinyins.length != 0) {
                        hanyuPinyinSb.append(pinyins[0]);// 拼音结果不带声调的情况下，多音字只选其中一个即可
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // The exception is swallowed, so that character adds nothing and the loop goes
                    // on with the next one.
                    e.getMessage();
                }
            } else {
                return "#";
            }
        }

        return hanyuPinyinSb.toString();
    }
}
