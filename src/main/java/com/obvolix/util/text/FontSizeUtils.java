/*
 * Formats prices to two decimals and builds text with chosen parts resized by an absolute size
 * span; both helpers are stateless.
 */
package com.obvolix.util.text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import java.text.DecimalFormat;

/**
 * @Description: 字体
 */

public class FontSizeUtils {


    /**
     * 将double 类型的金额 转换成String类型
     *
     * @param price price
     * @return String
     */
    public static String priceDoubleToString(Double price) {
        // Always two decimals and at least one integer digit, e.g. 3.5 becomes "3.50" and 0.125
        // becomes "0.12" under DecimalFormat's default half-even rounding.
        return new DecimalFormat("0.00").format(price);
    }

    /**
     * 将first_prompt_text的首个字符及second_prompt_text起至末尾的文字设为filter_size大小
     *
     * @param messages           messages
     * @param first_prompt_text  first_prompt_text
     * @param second_prompt_text second_prompt_text
     * @param filter_size        filter_size
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder upDataFontSize(String messages, String first_prompt_text
            , String second_prompt_text
            , int filter_size) {
        // A null message falls back to a zero-price string, and the spans below index into that
        // instead.
        if (messages == null) messages = "¥0.00";
        SpannableStringBuilder builder = new SpannableStringBuilder(messages);
        // Only the first occurrence counts and only its first character is sized, e.g. "¥" in
        // "¥12.50" sizes index 0 to 1; filter_size is in pixels, as the one-argument
        // AbsoluteSizeSpan takes it.
        if (!TextUtils.isEmpty(first_prompt_text) && messages.contains(first_prompt_text)) {
            AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(filter_size);
            builder.setSpan(span1, messages.indexOf(first_prompt_text)
                    , messages.indexOf(first_prompt_text) + 1
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Sizes from the first occurrence to the end, e.g. "." in "¥12.50" sizes ".50" (index 3 to
        // 6); this span may overlap the first one.
        if (!TextUtils.isEmpty(second_prompt_text) && messages.contains(second_prompt_text)) {
            AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(filter_size);
            builder.setSpan(span2, messages.indexOf(second_prompt_text)
                    , messages.length()
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }




}
