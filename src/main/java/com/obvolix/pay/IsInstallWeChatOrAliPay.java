/*
 * Reports whether the Alipay client is installed. It tries a direct package lookup first and scans
 * the installed-package list only when that lookup throws NameNotFoundException. A null context
 * gives false. Only the Alipay package is checked.
 */
package com.obvolix.pay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 通过 PackageManager 判断手机上是否安装了支付宝
 */
public class IsInstallWeChatOrAliPay {

    /**
     * 支付宝客户端的包名
     */
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    /**
     * 是否安装了支付宝客户端
     */
    public static boolean checkAliPayInstalled(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            // Flags 0 request no extra package data, since only presence matters.
            packageManager.getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // 部分系统上 getPackageInfo 受可见性限制，再查一遍已安装列表
            List<PackageInfo> packages = packageManager.getInstalledPackages(0);
            // getInstalledPackages is null-checked before the scan; a null list counts as not
            // installed.
            if (packages != null) {
                for (PackageInfo info : packages) {
                    if (ALIPAY_PACKAGE.equals(info.packageName)) {
                        return true;
                    }
                }
            }
            // Both lookups missed.
            return false;
        }
    }
}
