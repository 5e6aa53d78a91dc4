/*
 * Parses amount strings into BigDecimal, treating null, empty or unparsable text as zero, then
 * multiplies them or rounds them to two places for display.
 */
package com.obvolix.util.cartcallback;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额计算：用 BigDecimal 避免 double 的二进制误差
 */
public class DoubleFormatTool {

    /**
     * 两个数字字符串相乘（如 数量 × 单价），无法解析的一方按 0 计
     */
    public static double multiplyStr(String v1, String v2) {
        // The product stays exact until the final doubleValue conversion, e.g. "3" × "19.9" gives
        // 59.7.
        return toDecimal(v1).multiply(toDecimal(v2)).doubleValue();
    }

    /**
     * 四舍五入保留两位小数，如 "0.30000000000000004" → "0.30"、"44.8" → "44.80"
     */
    public static String getRoundHalfUpDoubleStr(String value) {
        return toDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal toDecimal(String value) {
        if (TextUtils.isEmpty(value)) {
            return BigDecimal.ZERO;
        }
        try {
            // trim lets padded values such as " 12.5 " parse.
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
