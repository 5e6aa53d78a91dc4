// Stand-in for the video banner library com.zk.banner (no coordinates found): makes and fills the
// view of the video page (the first item when a video loader is set).
package com.zk.banner.loader;

import android.content.Context;
import android.view.View;

import com.zk.banner.listener.OnVideoStateListener;

public abstract class VideoLoader {

    public abstract View createView(Context context);

    public abstract void displayView(Context context, Object path, View view, OnVideoStateListener listener);
}
