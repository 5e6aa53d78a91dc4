/*
 * Formats numbers for display. Counts are abbreviated with localized ten-thousand or
 * hundred-million suffixes, and prices become spans that show a currency sign smaller than the
 * amount.
 */
package com.obvolix.util.store;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.obvolix.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * @Description:商品相关数据的相关处理
 */
public class StoreFormatUtils {

    /**
     * Always yields one truncated decimal with grouping, so 12.3456 gives "12.3" and 9999.9999
     * gives "9,999.9". FLOOR keeps a value from rounding up.
     */
    private static String formatPeople(final double people) {
        DecimalFormat df = new DecimalFormat("#,###.0");
        df.setRoundingMode(RoundingMode.FLOOR);
        return df.format(people);
    }

    public static StringBuilder formatPeopleCount(final int people) {
        StringBuilder countSb = new StringBuilder();
        if (people < 10000) {
            countSb.append(people);
        } else if (people < 100000000) {
            countSb.append(formatPeople(people / 10000.0).replace(".0", "")).append(StringUtils.getString(R.string.money_ten_thousand));
        } else {
            countSb.append(formatPeople(people / 100000000.0).replace(".0", "")).append(StringUtils.getString(R.string.money_hundred_million));
        }

        return countSb;
    }

    public static SpannableStringBuilder formatProductPriceAndUnit(final String price) {
        if (TextUtils.isEmpty(price)) {
            return new SpannableStringBuilder("");
        }
        SpanUtils spanUtils = new SpanUtils();
        // The sign is added only when missing, so it is never shown twice.
        if (!price.startsWith("¥")) {
            spanUtils.append("¥");
        }
        // The `true` argument gives the size in dp, making the sign 12dp and the price 16dp.
        spanUtils.setFontSize(12, true);
        spanUtils.append(price).setFontSize(16, true);
        return spanUtils.create();
    }

}
