/*
 * Removes every whitespace or space character from entered text and returns null when nothing was
 * removed.
 */
package com.obvolix.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 禁止输入空白：空格、全角空格、制表符和换行都被去掉，用于密码输入框。
 */
public class InputSpaceFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder(end - start);
        boolean removed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            // isWhitespace catches tabs and line breaks, while isSpaceChar also catches no-break
            // spaces, which isWhitespace excludes.
            if (Character.isWhitespace(c) || Character.isSpaceChar(c)) {
                removed = true;
            } else {
                kept.append(c);
            }
        }
        return removed ? kept.toString() : null;
    }
}
