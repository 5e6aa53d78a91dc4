/*
 * Thin wrapper that forwards phone masking to StringUtils.
 */
package com.obvolix.util;

/**
 * 手机号显示
 */
public class PhoneUtils {

    /** 隐藏中间四位，规则见 StringUtils.hintTelePhone */
    public static String blurPhone(String phone) {
        return StringUtils.hintTelePhone(phone);
    }
}
