// Stand-in for the video banner library com.zk.banner (no coordinates found): makes and fills the
// view of an image page. Subclasses load the path into the ImageView.
package com.zk.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import com.zk.banner.listener.OnVideoStateListener;

public abstract class ImageLoader {

    public ImageView createView(Context context) {
        return new ImageView(context);
    }

    public abstract void displayView(Context context, Object path, ImageView imageView, OnVideoStateListener listener);
}
