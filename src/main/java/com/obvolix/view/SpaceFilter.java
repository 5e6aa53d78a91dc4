/*
 * Removes the ASCII space, the ideographic space and the no-break space from entered text; every
 * other character passes through.
 */
package com.obvolix.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 禁止输入空格：半角和全角空格被去掉，其他字符（包括换行）不受影响。
 */
public class SpaceFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder(end - start);
        boolean removed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c == ' ' || c == '\u3000' || c == '\u00A0') {
                removed = true;
            } else {
                kept.append(c);
            }
        }
        // Returning null when nothing was removed leaves the source and its spans untouched.
        return removed ? kept.toString() : null;
    }
}
