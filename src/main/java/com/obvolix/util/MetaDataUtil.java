/*
 * Looks up one application-level meta-data entry from the installed package info and returns it as
 * text, or null when the entry, its value or the package info is missing.
 */
package com.obvolix.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest.xml 中 application 下的 meta-data
 */
public class MetaDataUtil {

    /**
     * @return meta-data 的值（按字符串），不存在时返回 null
     */
    public static String getMetaDataValue(Context context, String name) {
        try {
            // GET_META_DATA is required here; without it the returned ApplicationInfo carries no
            // metaData bundle.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(name)) {
                return null;
            }
            Object value = metaData.get(name);
            // Non-string values are converted with String.valueOf, so an integer entry of 100
            // comes back as "100".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
