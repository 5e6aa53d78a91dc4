/*
 * A JzvdStd player for a vertical paging list that also notifies one optional listener each time
 * the player enters the playing state.
 */
package com.obvolix.view.tiktok;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * 竖屏视频列表（仿抖音）用的播放器：进入播放状态时回调 onStatePlayingListener，
 * 列表据此记录观看历史。
 */
public class JzvdStdTikTok extends JzvdStd {

    private onStatePlayingListener mOnStatePlayingListener;

    public JzvdStdTikTok(Context context) {
        super(context);
    }

    public JzvdStdTikTok(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setonStatePlayingListener(onStatePlayingListener listener) {
        mOnStatePlayingListener = listener;
    }

    @Override
    public void onStatePlaying() {
        // The base class handles the playing state first, so the listener sees a player that is
        // already playing.
        super.onStatePlaying();
        if (mOnStatePlayingListener != null) {
            mOnStatePlayingListener.onStatePlaying();
        }
    }

    /**
     * 开始播放的回调
     */
    public interface onStatePlayingListener {
        void onStatePlaying();
    }
}
