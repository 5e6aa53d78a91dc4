/*
 * Banner video loader whose createView builds a MyJzvdStd and whose displayView sets that view up
 * for one item. It passes the path as the video address, loads the poster from the icon URL given
 * at construction, and attaches the banner's state listener. Every item this loader shows uses the
 * same poster URL.
 */
package com.obvolix.util.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obvolix.util.GlideImgManager;
import com.zk.banner.listener.OnVideoStateListener;
import com.zk.banner.loader.VideoLoader;

/**
 * Description:IjkVideo视频加载器
 */
public class IjkVideoLoader extends VideoLoader {

    private String iconUrl;

    public IjkVideoLoader(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public void displayView(Context context, Object path, View ijkVideoView, OnVideoStateListener listener) {
        // The view must be one made by createView, or the cast throws ClassCastException.
        MyJzvdStd ijkVideo = (MyJzvdStd) ijkVideoView;
        ijkVideo.setUp((String) path, "");
        ijkVideo.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideImgManager.glideLoaderCenterCrop(context, iconUrl, ijkVideo.posterImageView);
        // Replaces any listener set before, so state callbacks go to the current banner item.
        ijkVideo.setOnVideoStateListener(listener);
    }

    @Override
    public View createView(Context context) {
        MyJzvdStd ijkVideo = new MyJzvdStd(context);
        return ijkVideo;
    }
}
