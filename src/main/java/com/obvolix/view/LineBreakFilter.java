/*
 * Drops carriage returns and line feeds from entered text, so pasted multi-line content is joined
 * into one line.
 */
package com.obvolix.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 禁止换行：输入（包括粘贴）中的换行符被去掉。
 */
public class LineBreakFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder(end - start);
        boolean removed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            // Only these two characters are removed; other separators and spaces pass through
            // unchanged.
            if (c == '\n' || c == '\r') {
                removed = true;
            } else {
                kept.append(c);
            }
        }
        return removed ? kept.toString() : null;
    }
}
