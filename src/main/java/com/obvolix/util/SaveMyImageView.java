/*
 * Saves a bitmap as a JPEG into a DCIM subfolder and reports the outcome with a toast. Input
 * arrives as a network URL loaded through Glide, as an inline base64 data URL decoded in place, or
 * as a ready bitmap, and all three paths end in saveImage. The file is written on one shared
 * background thread, and the toast is posted back to the main thread. Android 10 and later write
 * through MediaStore; older versions write a plain file and then ask the media scanner to index
 * it.
 */
package com.obvolix.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 保存图片到相册（DCIM 下的应用相册），完成后提示结果。
 * 网络图片先用 Glide 下载，也支持 H5 传来的 data:image/...;base64, 图片。
 */
public class SaveMyImageView {

    /** 相册里的目录名 */
    private static final String ALBUM_DIR = "obvolix";

    /**
     * Static and single-threaded, so saves from every instance run one at a time in submission
     * order.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Context mContext;
    /**
     * Bound to the main looper so toasts can be shown from the executor thread as well as from
     * Glide callbacks.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public SaveMyImageView(Context context) {
        mContext = context;
    }

    /**
     * 下载并保存图片
     */
    public void saveUrlImage(String url) {
        if (TextUtils.isEmpty(url)) {
            showResult(false);
            return;
        }
        // Everything after the first comma is treated as the base64 payload; the header before it
        // is not inspected.
        if (url.startsWith("data:image")) {
            int comma = url.indexOf(',');
            try {
                // Malformed base64 makes decode throw IllegalArgumentException, which is reported
                // as a failure.
                byte[] bytes = Base64.decode(url.substring(comma + 1), Base64.DEFAULT);
                // decodeByteArray returns null for bytes that are not an image, and saveImage then
                // reports failure.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                saveImage(bitmap);
            } catch (IllegalArgumentException e) {
                showResult(false);
            }
            return;
        }
        // Glide delivers either the bitmap or the failure callback, and both end in a result
        // toast.
        Glide.with(mContext).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                saveImage(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                showResult(false);
            }
        });
    }

    /**
     * 保存 bitmap（在后台线程写入）
     */
    public void saveImage(Bitmap bitmap) {
        if (bitmap == null) {
            showResult(false);
            return;
        }
        final Context appContext = mContext.getApplicationContext();
        // The boolean returned by writeToAlbum becomes the toast once the write finishes.
        EXECUTOR.execute(() -> showResult(writeToAlbum(appContext, bitmap)));
    }

    private static boolean writeToAlbum(Context context, Bitmap bitmap) {
        String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // RELATIVE_PATH is only available from Android 10, which is why this branch is
                // gated on Q.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + ALBUM_DIR);
                ContentResolver resolver = context.getContentResolver();
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    return false;
                }
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    // JPEG at quality 100; compress returns false when it cannot encode.
                    if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                        // A row inserted but never written is deleted, so no empty entry is left
                        // in the gallery.
                        resolver.delete(uri, null, null);
                        return false;
                    }
                }
                return true;
            }
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ALBUM_DIR);
            // mkdirs returning false for a folder that does not exist means it could not be
            // created, so the save fails early.
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            File file = new File(dir, fileName);
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    return false;
                }
            }
            // 通知相册刷新
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void showResult(boolean success) {
        // The shown message depends only on the flag; both texts are fixed.
        mMainHandler.post(() -> Toast.makeText(mContext.getApplicationContext(),
                success ? "图片已保存到相册" : "图片保存失败", Toast.LENGTH_SHORT).show());
    }
}
