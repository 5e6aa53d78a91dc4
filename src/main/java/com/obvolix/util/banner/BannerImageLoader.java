/*
 * Banner image loader that converts each non-null path with String.valueOf and loads it through
 * GlideImgManager's centre-crop loader, with the banner mipmap as both placeholder and error
 * image.
 */
package com.obvolix.util.banner;

import android.content.Context;
import android.widget.ImageView;

import com.obvolix.R;
import com.obvolix.util.GlideImgManager;
import com.zk.banner.listener.OnVideoStateListener;
import com.zk.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayView(Context context, Object path, ImageView imageView, OnVideoStateListener listener) {
        if (null != path) {
            GlideImgManager.glideLoaderCenterCrop(context, String.valueOf(path), R.mipmap.banner, R.mipmap.banner, imageView);
        }
    }
}
