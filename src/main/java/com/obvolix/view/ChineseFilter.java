/*
 * Strips Han characters, CJK punctuation, full-width forms and bopomofo from text being entered,
 * and keeps every other character in order.
 */
package com.obvolix.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 禁止输入中文：汉字以及中文（全角）标点被去掉，用于密码输入框。
 */
public class ChineseFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder(end - start);
        boolean removed = false;
        int i = start;
        while (i < end) {
            // Walks by code point, so a character outside the basic plane is tested and skipped as
            // one unit, not as two surrogates.
            int codePoint = Character.codePointAt(source, i);
            if (isChinese(codePoint)) {
                removed = true;
            } else {
                kept.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        // Returning null tells the framework to accept the source unchanged; a new string is
        // returned only when something was removed.
        return removed ? kept.toString() : null;
    }

    static boolean isChinese(int codePoint) {
        if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
            return true;
        }
        Character.UnicodeBlock block = Character.UnicodeBlock.of(codePoint);
        // The halfwidth and fullwidth forms block also holds full-width Latin letters and digits,
        // so those are removed too; from general punctuation, only a short list of code points
        // counts.
        return block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION && (codePoint == 0x2018
                || codePoint == 0x2019 || codePoint == 0x201C || codePoint == 0x201D
                || codePoint == 0x2026 || codePoint == 0x2014)
                || block == Character.UnicodeBlock.BOPOMOFO
                || block == Character.UnicodeBlock.BOPOMOFO_EXTENDED;
    }
}
