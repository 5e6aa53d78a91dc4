/*
 * Banner image loader that turns each non-null path into a string and loads it centre-cropped with
 * Glide, using the course loading image as both placeholder and error image.
 */
package com.obvolix.util.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvolix.R;
import com.zk.banner.listener.OnVideoStateListener;
import com.zk.banner.loader.ImageLoader;

public class BannerCourseImageLoader extends ImageLoader {

    @Override
    public void displayView(Context context, Object path, ImageView imageView, OnVideoStateListener listener) {
        // A null path returns at once and leaves the ImageView as it was.
        if (null != path) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String url = String.valueOf(path);
            Glide.with(context)
                    .load(url)
                    .placeholder(R.mipmap.ic_course_loading)
                    .error(R.mipmap.ic_course_loading)
                    .dontAnimate()
                    .into(imageView);
        }
    }

}
