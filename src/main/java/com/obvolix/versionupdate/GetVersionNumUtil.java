/*
 * Returns the app's own version code from the package manager, using the long form on Android 9
 * and later and the older int field below that, or 0 when the lookup fails.
 */
package com.obvolix.versionupdate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 读取本应用的版本号
 */
public class GetVersionNumUtil {

    /**
     * 版本号（versionCode），读取失败返回 0
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The long value is narrowed to int, so only its low 32 bits are returned.
                return (int) info.getLongVersionCode();
            }
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
