/*
 * Prepares local photos for upload: getImage decodes at a reduced sample size and turns the bitmap
 * upright from its EXIF orientation, and saveFile re-encodes a bitmap as JPEG, stepping quality
 * down toward the size limit before writing it. The two private helpers serve getImage only.
 */
package com.obvolix.imageupload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前的图片处理：按尺寸采样读取、按方向旋转、按质量压缩后保存
 */
public class ImageUtils {

    /**
     * 读取图片时的最大边长
     */
    private static final float MAX_WIDTH = 720f;
    private static final float MAX_HEIGHT = 1280f;
    /**
     * 保存时的最大文件大小（KB）
     */
    private static final int MAX_SIZE_KB = 300;

    /**
     * 按 720x1280 采样读取本地图片，并按照片的方向摆正；读取失败返回 null
     */
    public static Bitmap getImage(String srcPath) {
        if (TextUtils.isEmpty(srcPath) || !new File(srcPath).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int w = options.outWidth;
        int h = options.outHeight;
        int sampleSize = 1;
        // A long side above 1280 sets an integer sample: a 4000x3000 photo gives 4000/1280 = 3.1,
        // truncated to 3.
        if (w > h && w > MAX_HEIGHT) {
            sampleSize = (int) (w / MAX_HEIGHT);
        } else if (w <= h && h > MAX_HEIGHT) {
            sampleSize = (int) (h / MAX_HEIGHT);
        }
        // If both sides still exceed 720, the short side may raise it: 4000x3000 at sample 3 is
        // 1333x1000, so 3000/720 = 4.1 raises the sample to 4.
        if (w / sampleSize > MAX_WIDTH && h / sampleSize > MAX_WIDTH) {
            sampleSize = Math.max(sampleSize, (int) (Math.min(w, h) / MAX_WIDTH));
        }
        options.inJustDecodeBounds = false;
        // The decoder rounds the sample down to a power of two, so a computed 3 decodes like 2.
        options.inSampleSize = Math.max(sampleSize, 1);
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }
        int degree = readPictureDegree(srcPath);
        if (degree != 0) {
            bitmap = rotate(bitmap, degree);
        }
        return bitmap;
    }

    /**
     * 把图片压缩为 JPEG（不超过约 300KB）保存到 dir/fileName。
     * bitmap 为 null 时从 srcPath 读取。
     *
     * @return 保存后的文件
     */
    public static File saveFile(String srcPath, Bitmap bitmap, String fileName, String dir) throws IOException {
        // A supplied bitmap wins and srcPath is ignored; with neither decodable, the IOException
        // names the path.
        if (bitmap == null) {
            bitmap = getImage(srcPath);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode image: " + srcPath);
        }
        File dirFile = new File(dir);
        if (!dirFile.exists() && !dirFile.mkdirs()) {
            throw new IOException("cannot create dir: " + dir);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // 每次降低 10 的质量，直到小于上限
        while (baos.toByteArray().length / 1024 > MAX_SIZE_KB && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        File file = new File(dirFile, fileName);
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(baos.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }
        return file;
    }

    /**
     * 读取照片的旋转角度
     */
    private static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // Unreadable EXIF counts as 0 degrees, so getImage keeps the bitmap as decoded.
            return 0;
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can hand back the same instance when nothing changes; recycling only a
        // distinct source keeps the returned bitmap usable.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
