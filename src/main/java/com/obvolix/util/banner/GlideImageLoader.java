/*
 * Banner image loader that casts each path to String and loads it through
 * GlideImgManager.glideLoader, with loading_img as both placeholder and error image. A path that
 * is not a String throws ClassCastException.
 */
package com.obvolix.util.banner;

import android.content.Context;
import android.widget.ImageView;

import com.obvolix.R;
import com.obvolix.util.GlideImgManager;
import com.zk.banner.listener.OnVideoStateListener;
import com.zk.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayView(Context context, Object path, ImageView imageView, OnVideoStateListener listener) {
        String url = (String) path;
        GlideImgManager.glideLoader(context, url, R.mipmap.loading_img, R.mipmap.loading_img, imageView);
    }
}
