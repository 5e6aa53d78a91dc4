/*
 * Measures and clears the app's internal cache directory, plus the external cache directory when
 * external storage is mounted. The size is the recursive sum of file lengths, formatted in
 * 1024-based units. Clearing deletes every child of both directories recursively but keeps the
 * directories themselves.
 */
package com.obvolix.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存：内部缓存目录 + 外部缓存目录
 */
public class CleanDataUtils {

    /** 缓存总大小，格式化后的文本，如 "0K"、"12.35MB" */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        // Even when storage is mounted, getExternalCacheDir can return null, which getFolderSize
        // counts as 0.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /** 清空两处缓存目录里的内容（目录本身保留） */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        // A missing directory, or one whose listing fails, is left untouched.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteFile(child);
        }
    }

    /**
     * Depth-first: children are deleted before their directory, because File.delete fails on a
     * non-empty directory.
     */
    private static void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // The result of delete is ignored, so a file that cannot be removed is left in place and
        // counted again next time.
        file.delete();
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // A plain file adds its length; a directory recurses, and an unreadable one (listFiles
        // null) adds 0.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** 字节数格式化：不足 1K 显示 0K，其余保留两位小数 */
    private static String getFormatSize(double size) {
        // Each step divides by 1024 and stops at the first unit where the value is at least 1. For
        // example, 12,950,000 bytes becomes 12646.48 KB, then 12.35 MB. Below 1024 bytes the
        // result is "0K".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return scale(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return scale(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return scale(gigaByte) + "GB";
        }
        return scale(teraBytes) + "TB";
    }

    private static String scale(double value) {
        // Double.toString gives BigDecimal the short decimal text rather than the exact binary
        // value, so HALF_UP rounds 1.005 to 1.01. toPlainString avoids exponent notation.
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
