/*
 * Converts Chinese characters to toneless pinyin with pinyin4j, one character at a time, and joins
 * the results into one string. Characters with no pinyin are copied through unchanged.
 */
package com.obvolix.effort.listofinstitutions.sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 获得汉字和拼音的转化
 */
public class PinYinUtils {

    /**
     * Set up once in the constructor to drop tone marks, so "北" gives "bei" rather than a toned
     * form.
     */
    private HanyuPinyinOutputFormat format = null;
    private String[] pinyin;

    public PinYinUtils() {
        format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        pinyin = null;
    }

    /**
     * For a character with several readings only the first reading is returned; null means
     * pinyin4j gave no reading, as for Latin letters or digits.
     */
    public String getCharPinYin(char str) {
        try {
            pinyin = PinyinHelper.toHanyuPinyinStringArray(str, format);
        } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
            badHanyuPinyinOutputFormatCombination.printStackTrace();
        }

        if (pinyin == null) {
            return null;
        }
        return pinyin[0];
    }

    /**
     * Example: "北京1" becomes "beijing1", because the digit has no pinyin and is appended as is.
     */
    public String getStringPinYin(String str) {
        StringBuffer sb = new StringBuffer();
        String tempPinyin = null;
        for (int i = 0; i < str.length(); ++i) {
            tempPinyin = getCharPinYin(str.charAt(i));
            if (tempPinyin == null) {
                sb.append(str.charAt(i));
            } else {
                sb.append(tempPinyin);
            }
        }
        return sb.toString();
    }
}
