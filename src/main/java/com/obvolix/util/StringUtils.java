/*
 * String helpers for emptiness checks and phone number masking.
 */
package com.obvolix.util;

/**
 * 字符串工具
 */
public class StringUtils {

    /** null、空串或只有空白时为 true */
    public static boolean isEmpty(CharSequence str) {
        // Trimming makes a string of only leading and trailing whitespace count as empty.
        return str == null || str.toString().trim().length() == 0;
    }

    /**
     * 隐藏手机号中间四位，如 13812345678 → 138****5678。
     * 不足 7 位的号码原样返回，null 返回空串。
     */
    public static String hintTelePhone(String phone) {
        if (phone == null) {
            return "";
        }
        String p = phone.trim();
        if (p.length() < 7) {
            return p;
        }
        // Characters 3 to 6 are replaced; for the 7-character "1234567" the result is "123****".
        return p.substring(0, 3) + "****" + p.substring(7);
    }
}
