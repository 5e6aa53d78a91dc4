package com.zzhoujay.richtext.ig;

// Stand-in for RichText's DefaultImageGetter (com.zzhoujay.richtext.ig): shows the placeholder at
// once, loads the image on a worker thread (http(s) through the config's ImageDownloader, local
// files and data: URIs directly), then swaps it in, or the error image if loading fails.

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.widget.TextView;

import com.zzhoujay.richtext.CacheType;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.RichTextConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DefaultImageGetter implements ImageGetter {
    private static final String TAG = "DefaultImageGetter";
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Future<?>> tasks = new ArrayList<>();

    @Override
    public Drawable getDrawable(final ImageHolder holder, final RichTextConfig config, TextView textView) {
        final WrapperDrawable wrapper = new WrapperDrawable();
        final int maxWidth = maxWidth(textView);
        // 占位图按自身尺寸显示(超宽时缩到可用宽度)
        wrapper.show(config.getPlaceHolder(holder, textView), maxWidth, false, holder);
        final WeakReference<TextView> textViewRef = new WeakReference<>(textView);
        Future<?> task = EXECUTOR.submit(() -> {
            Bitmap bitmap = null;
            try {
                byte[] data = load(holder.getSource(), config);
                bitmap = decode(data, maxWidth);
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "load image failed: " + holder.getSource(), e);
            }
            final Bitmap result = bitmap;
            mainHandler.post(() -> {
                TextView target = textViewRef.get();
                if (target == null) {
                    return;
                }
                if (result != null) {
                    wrapper.show(new BitmapDrawable(target.getResources(), result), maxWidth, config.autoFix, holder);
                } else {
                    wrapper.show(config.getErrorImage(holder, target), maxWidth, false, holder);
                }
                // 重新设置文字, 让 TextView 按新的图片尺寸排版
                target.setText(target.getText());
            });
        });
        synchronized (tasks) {
            tasks.add(task);
        }
        return wrapper;
    }

    @Override
    public void recycle() {
        synchronized (tasks) {
            for (Future<?> task : tasks) {
                task.cancel(true);
            }
            tasks.clear();
        }
    }

    private static int maxWidth(TextView textView) {
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (width <= 0) {
            width = textView.getResources().getDisplayMetrics().widthPixels;
        }
        return width;
    }

    private static byte[] load(String source, RichTextConfig config) throws IOException {
        if (source == null || source.isEmpty()) {
            throw new IOException("empty image source");
        }
        if (source.startsWith("data:")) {
            int comma = source.indexOf(',');
            if (comma < 0) {
                throw new IOException("bad data uri");
            }
            return Base64.decode(source.substring(comma + 1), Base64.DEFAULT);
        }
        if (source.startsWith("file://") || source.startsWith("/")) {
            String path = source.startsWith("file://") ? source.substring("file://".length()) : source;
            try (InputStream in = new FileInputStream(path)) {
                return readAll(in);
            }
        }
        File cacheFile = null;
        File cacheDir = RichText.getCacheDir();
        if (config.cacheType != CacheType.none && cacheDir != null) {
            cacheFile = new File(cacheDir, Integer.toHexString(source.hashCode()) + "_" + source.length());
            if (cacheFile.isFile()) {
                try (InputStream in = new FileInputStream(cacheFile)) {
                    return readAll(in);
                }
            }
        }
        byte[] data;
        try (InputStream in = config.imageDownloader.download(source)) {
            data = readAll(in);
        }
        if (cacheFile != null) {
            try (FileOutputStream out = new FileOutputStream(cacheFile)) {
                out.write(data);
            } catch (IOException e) {
                Log.w(TAG, "cache image failed: " + source, e);
            }
        }
        return data;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * 按显示宽度抽样解码, 避免大图占用过多内存
     */
    private static Bitmap decode(byte[] data, int maxWidth) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new IOException("not a decodable image");
        }
        return bitmap;
    }

    /**
     * 占位图与最终图片共用的 Drawable, 内容可替换
     */
    private static class WrapperDrawable extends Drawable {
        private Drawable drawable;

        void show(Drawable newDrawable, int maxWidth, boolean autoFix, ImageHolder holder) {
            drawable = newDrawable;
            if (drawable == null) {
                setBounds(0, 0, 0, 0);
                holder.setSize(0, 0);
                return;
            }
            int width = Math.max(drawable.getIntrinsicWidth(), 0);
            int height = Math.max(drawable.getIntrinsicHeight(), 0);
            if (width > 0 && (autoFix || width > maxWidth)) {
                height = (int) ((long) height * maxWidth / width);
                width = maxWidth;
            }
            drawable.setBounds(0, 0, width, height);
            setBounds(0, 0, width, height);
            holder.setSize(width, height);
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            if (drawable != null) {
                drawable.setAlpha(alpha);
            }
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            if (drawable != null) {
                drawable.setColorFilter(colorFilter);
            }
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
