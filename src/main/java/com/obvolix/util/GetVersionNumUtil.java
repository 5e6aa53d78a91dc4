/*
 * Delegates to AppInfoUtils, so the result is empty, never null, on failure.
 */
package com.obvolix.util;

import android.content.Context;

/**
 * 版本名（关于页面使用），读取见 AppInfoUtils
 */
public class GetVersionNumUtil {

    public static String getVersionName(Context context) {
        return AppInfoUtils.getAppVersionName(context);
    }
}
