/*
 * Base JZVideo player for the app. It styles the title and poster, shows the title only in full
 * screen, replaces the non-Wi-Fi prompt with the app's alert dialog, and handles completion
 * itself. Each state hook calls super, updates isPlay, and reports a numeric code to the optional
 * onVideoStateChangeListener; the codes are listed on that interface. Toggling the controls
 * reports whether the bottom bar is visible to onVideoControlUiChangeListener. When
 * isHideNormalTitle is true, the title is hidden on the normal state and shown again on playing.
 */
package com.obvolix.view.video;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.obvolix.R;
import com.obvolix.dialog.CommonAlertDialog;
import com.obvolix.util.UltimateBarUtils;

public class ShaoLinVideo extends JzvdStd {

    private onVideoControlUiChangeListener mControlUiChangeListener;
    private onVideoStateChangeListener mStateChangeListener;

    /**
     * 正常模式下是否隐藏标题
     */
    private boolean isHideNormalTitle;
    /**
     * 是否正在播放
     */
    private boolean isPlay;

    public ShaoLinVideo(Context context) {
        this(context, null);
    }

    public ShaoLinVideo(Context context, AttributeSet attrs) {
        // init runs after super(...) because it styles the title and poster views that the base
        // class provides.
        super(context, attrs);
        init();
    }

    private void init() {
        setTitle();
        setPosterImageView();
    }

    /**
     * Cancel in the Wi-Fi dialog releases every Jzvd player and clears any floating window,
     * instead of only stopping this one.
     */
    private void releaseAndClearFloat(View view) {
        Jzvd.releaseAllVideos();
        clearFloatScreen();
    }

    private void confirmWifiPlay(View view) {
        // Sets the shared static flag for all players. A player in state 6 resumes through its
        // start button; any other state calls startVideo.
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true;
        // 6: paused
        if (state == 6) {
            startButton.performClick();
        } else {
            startVideo();
        }
    }

    private void onWifiDialogDismiss(DialogInterface dialog) {
        // Restores the light status bar after the dialog closes; a context that is not an Activity
        // is skipped.
        if (this.getContext() instanceof Activity) {
            UltimateBarUtils.statusBarLightMode((Activity) this.getContext());
        }
    }

    private void setPosterImageView() {
        if (posterImageView != null) {
            posterImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    private void setTitle() {
        // The dp values are converted to pixels, so the 10 dp vertical and 16 dp horizontal
        // padding scale with screen density; setTextSize(16) is in sp.
        int paddingVertical = SizeUtils.dp2px(10);
        int paddingHorizontal = SizeUtils.dp2px(16);
        titleTextView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        titleTextView.setTextColor(ColorUtils.getColor(R.color.color_ffffff));
        titleTextView.setTextSize(16);
    }

    @Override
    public void gotoScreenFullscreen() {
        super.gotoScreenFullscreen();
        titleTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void gotoScreenNormal() {
        super.gotoScreenNormal();
        titleTextView.setVisibility(View.GONE);
    }

    public boolean isPlay() {
        return isPlay;
    }

    @Override
    public void onCompletion() {
        // Does not call super: it stops the progress timer, dismisses the gesture dialogs, moves
        // to the auto-complete state (which reports 7), clears keep-screen-on and saves progress
        // 0, so the same URL later starts from the beginning.
        Runtime.getRuntime().gc();
        Log.i("JZVD", "onAutoCompletion  [" + this.hashCode() + "] ");
        cancelProgressTimer();
        dismissBrightnessDialog();
        dismissProgressDialog();
        dismissVolumeDialog();
        onStateAutoComplete();

        JZUtils.scanForActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        JZUtils.saveProgress(getContext(), jzDataSource.getCurrentUrl(), 0);
    }

    @Override
    public void onCLickUiToggleToClear() {
        super.onCLickUiToggleToClear();
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        // Reports after the base toggle, so the value passed is the bottom bar's new visibility.
        if (mControlUiChangeListener != null && bottomContainer != null) {
            mControlUiChangeListener.onControlUiChange(bottomContainer.getVisibility() == View.VISIBLE);
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        isPlay = false;
        if (mStateChangeListener != null) {
            mStateChangeListener.onStateChange(7);
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        isPlay = false;
        if (mStateChangeListener != null) {
            mStateChangeListener.onStateChange(8);
        }
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        isPlay = false;
        if (isHideNormalTitle) {
            titleTextView.setVisibility(View.GONE);
        }
        if (mStateChangeListener != null) {
            mStateChangeListener.onStateChange(-1);
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        isPlay = false;
        if (mStateChangeListener != null) {
            mStateChangeListener.onStateChange(6);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        isPlay = true;
        if (isHideNormalTitle) {
            titleTextView.setVisibility(View.VISIBLE);
        }
        if (mStateChangeListener != null) {
            mStateChangeListener.onStateChange(5);
        }
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        // isPlay is already true while preparing, so it stays true from preparing until pause,
        // error, completion or the normal state.
        isPlay = true;
        if (mStateChangeListener != null) {
            mStateChangeListener.onStateChange(1);
        }
    }

    @Override
    public void onStatePreparingChangeUrl() {
        super.onStatePreparingChangeUrl();
        isPlay = true;
        if (mStateChangeListener != null) {
            mStateChangeListener.onStateChange(2);
        }
    }

    @Override
    public void onStatePreparingPlaying() {
        super.onStatePreparingPlaying();
        isPlay = true;
        if (mStateChangeListener != null) {
            mStateChangeListener.onStateChange(3);
        }
    }

    /**
     * 跳转到某一进度
     *
     * @param progress 跳转到的进度
     */
    public void seekTo(long progress) {
        // Does nothing until a media interface exists; otherwise the progress goes straight to it.
        if (mediaInterface != null) {
            mediaInterface.getDuration();
            mediaInterface.seekTo(progress);
        }
    }

    /**
     * 设置是视频状态改变的回调
     *
     * @param listener 回调接口
     */
    public void setStateChangeListener(onVideoStateChangeListener listener) {
        mStateChangeListener = listener;
    }

    /**
     * 设置视频播放控制界面显示隐藏的回调
     *
     * @param listener 设置视频播放控制界面显示隐藏的回调接口
     */
    public void setVideoControlUiChangeListener(onVideoControlUiChangeListener listener) {
        mControlUiChangeListener = listener;
    }

    @Override
    public void showWifiDialog() {
        // Title and image are hidden. Cancel goes to releaseAndClearFloat and confirm goes to
        // confirmWifiPlay; closing the dialog restores the status bar style.
        CommonAlertDialog dialog = new CommonAlertDialog(getContext())
                .setTitle("", GONE)
                .setImg(0, GONE)
                .setContent(getResources().getString(R.string.tips_not_wifi), 0)
                .setBtnCancel(getResources().getString(R.string.tips_not_wifi_cancel), this::releaseAndClearFloat)
                .setBtnSubmit(getResources().getString(R.string.tips_not_wifi_confirm), this::confirmWifiPlay)
                .setCancelableState(false);
        dialog.setOnDismissListener(this::onWifiDialogDismiss);
        dialog.show();
    }

    /**
     * 视频播放控制界面显示隐藏的回调接口
     */
    public interface onVideoControlUiChangeListener {
        /**
         * 视频播放控制界面显示隐藏的回调方法
         *
         * @param isShow 是否显示
         */
        void onControlUiChange(boolean isShow);
    }

    /**
     * 视频状态改变的回调接口
     */
    public interface onVideoStateChangeListener {
        /**
         * 视频状态改变的回调方法
         *
         * @param state 视频的状态：-1 正常，1 准备中，2 切换地址准备中，3 准备播放，
         *              5 播放中，6 暂停，7 播放完成，8 出错
         */
        void onStateChange(int state);
    }
}
