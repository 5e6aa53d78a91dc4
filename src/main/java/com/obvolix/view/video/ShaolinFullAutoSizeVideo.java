/*
 * Picks the full-screen orientation from the video's shape. onVideoSizeChanged records whether the
 * video is wider than it is tall. For any other video, the static Jzvd orientation settings are
 * rewritten before each switch, so full screen stays portrait and leaving it sets sensor landscape
 * again. Wide videos leave the settings as they are.
 */
package com.obvolix.view.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;

import cn.jzvd.Jzvd;

public class ShaolinFullAutoSizeVideo extends ShaoLinVideo {

    /**
     * False until the first size callback, so a video counts as portrait until then; 1920x1080
     * gives true, while 1080x1920 or a square size gives false.
     */
    private boolean isHorizontalScreen;

    public ShaolinFullAutoSizeVideo(Context context) {
        super(context);
    }

    public ShaolinFullAutoSizeVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        isHorizontalScreen = width > height;
        super.onVideoSizeChanged(width, height);
    }

    @Override
    public void setScreenFullscreen() {
        if (!isHorizontalScreen) {
            // These static fields are shared by every Jzvd player, so the change reaches other
            // players too.
            Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        super.setScreenFullscreen();
    }

    @Override
    public void setScreenNormal() {
        if (!isHorizontalScreen) {
            // On leaving full screen, the full-screen orientation is set back to sensor landscape
            // for later switches.
            Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        super.setScreenNormal();
    }
}
