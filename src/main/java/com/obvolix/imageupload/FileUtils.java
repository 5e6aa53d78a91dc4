/*
 * Two static file helpers for image upload: one resolves and creates the directory for captured or
 * compressed pictures, the other deletes a file or a whole directory tree depth-first.
 */
package com.obvolix.imageupload;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 图片上传用的文件工具
 */
public class FileUtils {

    /**
     * 拍照、压缩图片存放的目录（应用私有的 Pictures 目录，不可用时用内部缓存目录），以 "/" 结尾
     */
    public static String getImageDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getCacheDir(), "images");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 删除文件或目录（含目录下的内容），不存在时视为成功
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        // Children go first because File.delete fails on a non-empty directory; the first failure
        // stops the walk and returns false, leaving the rest in place.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!delete(child)) {
                        return false;
                    }
                }
            }
        }
        return file.delete();
    }
}
