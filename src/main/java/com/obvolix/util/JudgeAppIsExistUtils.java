/*
 * Checks whether a client is installed with a single getPackageInfo lookup by package name. The
 * result is false for a null context or an unknown package.
 */
package com.obvolix.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 判断第三方客户端是否已安装
 */
public class JudgeAppIsExistUtils {

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQClientAvailable(Context context) {
        // Either the QQ or the TIM package counts as a QQ client.
        return isInstalled(context, "com.tencent.mobileqq") || isInstalled(context, "com.tencent.tim");
    }

    public static boolean isWeiboIAvilible(Context context) {
        return isInstalled(context, "com.sina.weibo");
    }

    private static boolean isInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            // There is no fallback scan of installed packages, so a package hidden by Android's
            // package visibility rules reports false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
