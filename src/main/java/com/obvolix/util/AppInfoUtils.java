/*
 * Reads this app's own PackageInfo and returns its version code and version name, falling back to
 * 0 or an empty string when the lookup fails.
 */
package com.obvolix.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 本应用的版本信息
 */
public class AppInfoUtils {

    /** versionCode，读取失败为 0 */
    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** versionName，读取失败为空串 */
    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionName can itself be null, which is also mapped to "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // The lookup uses the app's own package name. A NameNotFoundException is printed and
            // turned into null, which both getters replace with their defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
