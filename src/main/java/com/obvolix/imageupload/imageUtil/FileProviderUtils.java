/*
 * One static helper whose result depends on the API level and on whether the provider
 * configuration covers the path, so callers may receive either a content Uri or a file Uri and
 * must handle both.
 */
package com.obvolix.imageupload.imageUtil;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 文件转 Uri：7.0 及以上通过应用的 FileProvider（authority 为 包名 + ".fileprovider"），以下直接用 file://
 */
public class FileProviderUtils {

    public static Uri uriFromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } catch (IllegalArgumentException e) {
                // 文件不在 FileProvider 配置的目录里（或未配置），本应用内使用时退回 file://
                e.printStackTrace();
            }
        }
        return Uri.fromFile(file);
    }
}
