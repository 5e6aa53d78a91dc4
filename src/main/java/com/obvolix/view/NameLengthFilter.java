/*
 * Enforces a weighted length limit: characters that ChineseFilter.isChinese accepts count as 2,
 * and all others count as 1. When the result would exceed the limit, inserted text is cut from its
 * end, and each outcome is reported to an optional listener.
 */
package com.obvolix.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 按长度限制输入：一个汉字（及中文全角字符）算2个长度，字母、数字等算1个。
 * 例如 NameLengthFilter(40) 最多可输入20个汉字或40个字母。超出部分被截掉，
 * 截断时通过 OnTextRestrictions 回调 true，正常输入时回调 false。
 */
public class NameLengthFilter implements InputFilter {

    private final int mMaxLength;
    private OnTextRestrictions mListener;

    public NameLengthFilter(int maxLength) {
        mMaxLength = maxLength;
    }

    /**
     * Registers the OnTextRestrictions listener that receives every filter outcome; a new call
     * replaces the previous listener.
     */
    public void setOnItemClickListener(OnTextRestrictions listener) {
        mListener = listener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 保留的原文长度：被替换的选区 [dstart, dend) 不计入
        int destLength = length(dest, 0, dstart) + length(dest, dend, dest.length());
        int sourceLength = length(source, start, end);
        if (destLength + sourceLength <= mMaxLength) {
            // The listener hears false on every accepted edit, not only when the state changes.
            notifyRestrictions(false);
            return null;
        }
        // 从头取能放下的部分
        int room = mMaxLength - destLength;
        int keepEnd = start;
        while (keepEnd < end) {
            // Weights are per char, so each half of a surrogate pair counts as 1.
            int weight = weight(source.charAt(keepEnd));
            if (weight > room) {
                break;
            }
            room -= weight;
            keepEnd++;
        }
        // 不拆开代理对
        if (keepEnd > start && Character.isHighSurrogate(source.charAt(keepEnd - 1))) {
            keepEnd--;
        }
        notifyRestrictions(true);
        return source.subSequence(start, keepEnd);
    }

    private void notifyRestrictions(boolean restrictions) {
        if (mListener != null) {
            mListener.onTrigger(restrictions);
        }
    }

    private static int length(CharSequence text, int start, int end) {
        int length = 0;
        for (int i = start; i < end; i++) {
            length += weight(text.charAt(i));
        }
        return length;
    }

    private static int weight(char c) {
        return ChineseFilter.isChinese(c) ? 2 : 1;
    }

    /**
     * 超出长度限制的回调
     */
    public interface OnTextRestrictions {
        /**
         * @param restrictions true 本次输入超出长度被截断；false 输入在限制之内
         */
        void onTrigger(boolean restrictions);
    }
}
