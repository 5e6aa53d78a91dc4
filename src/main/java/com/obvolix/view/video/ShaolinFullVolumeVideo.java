/*
 * Sets volume in three places: once at prepare time, by the current screen mode, and again on each
 * switch into or out of full screen.
 */
package com.obvolix.view.video;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 全屏时开启声音，非全屏时静音
 */
public class ShaolinFullVolumeVideo extends ShaoLinVideo {

    public ShaolinFullVolumeVideo(Context context) {
        super(context);
    }

    public ShaolinFullVolumeVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void gotoScreenFullscreen() {
        super.gotoScreenFullscreen();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // 1: fullscreen
        if (screen == 1) {
            mediaInterface.setVolume(1, 1);
        } else {
            mediaInterface.setVolume(0, 0);
        }
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        // The null check covers switches made before the player has a media interface; onPrepared
        // then sets the volume.
        if (mediaInterface != null) {
            mediaInterface.setVolume(1, 1);
        }
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        if (mediaInterface != null) {
            mediaInterface.setVolume(0, 0);
        }
    }
}
