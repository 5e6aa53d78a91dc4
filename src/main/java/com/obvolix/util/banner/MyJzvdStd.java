/*
 * Video player view based on ShaoLinVideo and used by IjkVideoLoader for banner items. It replaces
 * the non-Wi-Fi prompt with its own dialog. It reports playing, pause and completion to one
 * OnVideoStateListener, which the banner sets through setOnVideoStateListener. It logs taps, seeks
 * and screen changes under the tag "JZVD". Most of its other overrides only call the base class,
 * so the base class's behaviour stays unchanged.
 */
package com.obvolix.util.banner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import cn.jzvd.Jzvd;

import com.obvolix.R;
import com.obvolix.view.video.ShaoLinVideo;
import com.zk.banner.listener.OnVideoStateListener;

public class MyJzvdStd extends ShaoLinVideo {

    /**
     * When this is null, state changes are not reported. The setter can replace it at any time.
     */
    private OnVideoStateListener listener;

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_std;
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    public void setSeekBarBack(Drawable drawable) {
        // Changes only the drawable of the seek bar inherited from the base class, not its
        // progress value.
        progressBar.setProgressDrawable(drawable);
    }

    public void setBottomProgressBarBack(Drawable drawable) {
        bottomProgressBar.setProgressDrawable(drawable);
    }

    @Override
    public void showWifiDialog() {
        // Cancelling with back or an outside tap only dismisses the dialog, without starting
        // playback or clearing anything.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setMessage(getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(getResources().getString(R.string.tips_not_wifi_confirm), (dialog, which) -> onWifiPlayConfirmed(dialog, which));
        builder.setNegativeButton(getResources().getString(R.string.tips_not_wifi_cancel), (dialog, which) -> onWifiPlayCancelled(dialog, which));
        builder.setOnCancelListener(DialogInterface::dismiss);
        builder.create().show();
    }

    private void onWifiPlayConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Playback starts before the flag is set. WIFI_TIP_DIALOG_SHOWED is static on Jzvd, so the
        // value is shared by every player in the process.
        startVideo();
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true;
    }

    private void onWifiPlayCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Declining dismisses the dialog and calls the base class's clearFloatScreen instead of
        // playing.
        clearFloatScreen();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. The id checks after it only log.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.start) {
            Log.i("JZVD", "onClick: start button");
        } else if (id == R.id.fullscreen) {
            Log.i("JZVD", "onClick: fullscreen button");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The base class's result is ignored. The drag flags it maintains are read here only to
        // log on ACTION_UP.
        super.onTouch(v, event);
        if (v.getId() == R.id.surface_container) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mChangePosition) {
                    Log.i("JZVD", "Touch screen seek position");
                }
                if (mChangeVolume) {
                    Log.i("JZVD", "Touch screen change volume");
                }
            }
        }
        // Returning false reports the touch as not consumed, whatever the base class returned.
        return false;
    }

    @Override
    public void startVideo() {
        super.startVideo();
        Log.i("JZVD", "startVideo");
    }

    public void gotoScreenNormal() {
        super.gotoScreenNormal();
        Log.i("JZVD", "quit Fullscreen");
    }

    public void gotoScreenFullscreen() {
        super.gotoScreenFullscreen();
        Log.i("JZVD", "goto Fullscreen");
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    @Override
    public void onStatePlaying() {
        // The listener hears about the state after the base class has applied it.
        super.onStatePlaying();
        if (null != listener) {
            listener.onVideoPlaying();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (null != listener) {
            listener.onVideoPause();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        // The banner is told about completion as a pause, since the listener has no separate
        // completion callback.
        if (null != listener) {
            listener.onVideoPause();
        }
        // These run after super, so they override the base class's completion UI: the start button
        // shows the play selector and the replay text is hidden.
        startButton.setImageResource(R.drawable.jz_click_play_selector);
        replayTextView.setVisibility(GONE);
    }

    @Override
    public void onStateError() {
        super.onStateError();
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
    }

    public void onClickUiToggle() {
        super.onClickUiToggle();
        Log.i("JZVD", "click blank");
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        // Logs once the user releases the seek bar, after the base class has applied the seek.
        Log.i("JZVD", "Seek position ");
    }

    public void autoFullscreen(float x) {
        super.autoFullscreen(x);
        Log.i("JZVD", "auto Fullscreen");
    }

    /**
     * Only one listener is kept, and a new call replaces the old one.
     */
    public void setOnVideoStateListener(OnVideoStateListener listener) {
        this.listener = listener;
    }
}
