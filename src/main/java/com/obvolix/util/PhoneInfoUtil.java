/*
 * Returns the language code of the default locale at call time.
 */
package com.obvolix.util;

import java.util.Locale;

/**
 * 设备信息
 */
public class PhoneInfoUtil {

    /** 系统语言，如 zh、en */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
