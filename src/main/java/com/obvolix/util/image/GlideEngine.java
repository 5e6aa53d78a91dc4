package com.obvolix.util.image;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.obvolix.util.GlideImgManager;

/**
 * Image engine for the picture selector. Every load variant goes through the same
 * GlideImgManager.glideLoader call, so GIFs, folder covers, grid thumbnails and previews all load
 * the same way.
 */
public class GlideEngine implements ImageEngine {

    /**
     * The private constructor makes createGlideEngine the only way to get an instance.
     */
    private GlideEngine() {

    }

    private static GlideEngine instance;

    /**
     * Returns one shared instance, created on first use.
     */
    public static GlideEngine createGlideEngine() {
        if (null == instance) {
            synchronized (GlideEngine.class) {
                if (null == instance) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }


    /**
     * 加载图片
     *
     * @param context   上下文
     * @param url       链接
     * @param imageView 图片控件
     */
    @Override
    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        GlideImgManager.glideLoader(context, url, imageView);
    }

    /**
     * 加载图片
     *
     * @param context   上下文
     * @param url       链接
     * @param imageView 图片控件
     */
    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        GlideImgManager.glideLoader(context, url, imageView);
    }

    /**
     * 加载图片
     *
     * @param context   上下文
     * @param url       链接
     * @param imageView 图片控件
     */
    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        GlideImgManager.glideLoader(context, url, imageView);
    }

    /**
     * 加载图片
     *
     * @param context   上下文
     * @param url       链接
     * @param imageView 图片控件
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        GlideImgManager.glideLoader(context, url, imageView);
    }

    /**
     * 加载图片
     *
     * @param context           上下文
     * @param url               链接
     * @param imageView         图片控件
     * @param longImageView     长图控件
     * @param callback          加载回调
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // The long-image view is not used by this call.
        GlideImgManager.glideLoader(context, url, imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, SubsamplingScaleImageView longImageView) {
        // Forwards to the five-argument overload with a null callback, which loads into imageView.
        loadImage(context, url, imageView, longImageView, null);
    }

}
