// Stand-in for the video banner library com.zk.banner (no coordinates found): a video page reports
// playing / paused, so the banner stops and restarts paging.
package com.zk.banner.listener;

public interface OnVideoStateListener {
    void onVideoPlaying();

    void onVideoPause();
}
