package com.obvolix.util;

import android.content.Context;

/**
 * 版本号（关于页面、版本检查使用），读取见 AppInfoUtils
 */
public class GetVersionNumUtil {

    public static int getVersionCode(Context context) {
        return AppInfoUtils.getAppVersionCode(context);
    }

    public static String getVersionName(Context context) {
        return AppInfoUtils.getAppVersionName(context);
    }
}
