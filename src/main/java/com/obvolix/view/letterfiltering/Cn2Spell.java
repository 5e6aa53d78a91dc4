/*
 * Converts Chinese text to lowercase, toneless pinyin through pinyin4j, either as a full spelling
 * or as the first letter of the first character. Both public methods go through toPinyin, which
 * looks up only characters in the CJK Unified Ideographs range and returns null for everything
 * else, so callers keep those characters unchanged. ü is written as v.
 */
package com.obvolix.view.letterfiltering;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j）：小写、不带声调；非汉字原样保留。多音字取第一个读音。
 */
public class Cn2Spell {

    /**
     * Configured once in the static block and only read afterwards, so both public methods share
     * one format.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private Cn2Spell() {
    }

    /**
     * 全拼，例如 "顺丰速运" 得到 "shunfengsuyun"，"EMS快递" 得到 "EMSkuaidi"
     */
    public static String getPinYin(String chinese) {
        if (TextUtils.isEmpty(chinese)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < chinese.length(); i++) {
            char c = chinese.charAt(i);
            String pinyin = toPinyin(c);
            // Characters with no reading are appended unchanged, so mixed text keeps its letters,
            // digits and punctuation.
            builder.append(pinyin != null ? pinyin : String.valueOf(c));
        }
        return builder.toString();
    }

    /**
     * 第一个字的拼音首字母，例如 "顺丰" 得到 "s"；首字不是汉字时返回该字本身，空串返回 ""
     */
    public static String getPinYinFirstLetter(String chinese) {
        if (TextUtils.isEmpty(chinese)) {
            return "";
        }
        char c = chinese.charAt(0);
        String pinyin = toPinyin(c);
        if (!TextUtils.isEmpty(pinyin)) {
            return pinyin.substring(0, 1);
        }
        return String.valueOf(c);
    }

    private static String toPinyin(char c) {
        // Only U+4E00 to U+9FFF are looked up. Other characters, including Latin letters and
        // digits, return null without calling pinyin4j.
        if (c < 0x4E00 || c > 0x9FFF) {
            return null;
        }
        try {
            String[] array = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (array != null && array.length > 0) {
                // When pinyin4j returns several readings, the first one is used.
                return array[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return null;
    }
}
