/*
 * Player state changes only through the calls below and the posted prepare task. Each change goes
 * through changeState, which drops repeats and then calls sourceVideoPlayerStateChanged. The one
 * exception is onDestroy, which sets idle directly, skips that hook and clears every listener.
 */
package com.aliyun.player.alivcplayerexpand.widget;

// Stand-in for the Aliyun player UI's AliyunVodPlayerView
// (com.aliyun.player.alivcplayerexpand.widget). There is no Aliyun player engine here: the view
// renders nothing (a black box plus the overlays added with addSubView) and decodes nothing, but
// it keeps the player's state, position and screen mode and reports them as the player would:
// setting a source reports initalized, then (on the next main-loop turn) prepared and onPrepared;
// start() moves to started; pause/stop/seek act on that state. Playback time does not advance and
// completion is never reached on its own. A source with no address / vid reports error.

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.util.AliyunScreenMode;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;

public class AliyunVodPlayerView extends FrameLayout {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mPrepareTask = this::onSourcePrepared;

    private int mPlayerState = IPlayer.idle;
    private UrlSource mUrlSource;
    private VidAuth mVidAuth;
    private long mPosition;
    private boolean mStartWhenPrepared;
    private boolean mPausedByStop;
    private AliyunScreenMode mCurrentScreenMode = AliyunScreenMode.Small;

    // 控制栏 / 标题栏状态 (本替身不绘制它们)
    private boolean mControlViewVisible = true;
    private boolean mNoClickControl;
    private int mTitleBarVisibility = View.VISIBLE;
    private int mScreenCostingVolume = 50;

    private IPlayer.OnPreparedListener mOutPreparedListener;
    private OnOrientationChangeListener mOrientationChangeListener;
    private OnReplayListener mOnReplayListener;
    private OnRetryListener mOnRetryListener;

    public AliyunVodPlayerView(Context context) {
        super(context);
        initVideoView();
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView();
    }

    /**
     * 构造时调用, 子类可在此添加自己的覆盖层
     */
    public void initVideoView() {
        setBackgroundColor(Color.BLACK);
        mPlayerState = IPlayer.idle;
    }

    /**
     * 播放器每次状态变化时调用 (状态值见 IPlayer)
     */
    public void sourceVideoPlayerStateChanged(int playStatus) {
        // 播放时保持屏幕常亮
        setKeepScreenOn(playStatus == IPlayer.started);
    }

    private void changeState(int newState) {
        if (mPlayerState == newState) {
            return;
        }
        mPlayerState = newState;
        sourceVideoPlayerStateChanged(newState);
    }

    // ---------------- 数据源 ----------------

    public void setLocalSource(UrlSource urlSource) {
        mUrlSource = urlSource;
        mVidAuth = null;
        prepareSource();
    }

    public void setAuthInfo(VidAuth vidAuth) {
        mVidAuth = vidAuth;
        mUrlSource = null;
        prepareSource();
    }

    private boolean hasPlayableSource() {
        if (mUrlSource != null) {
            return !TextUtils.isEmpty(mUrlSource.getUri());
        }
        return mVidAuth != null && !TextUtils.isEmpty(mVidAuth.getVid()) && !TextUtils.isEmpty(mVidAuth.getPlayAuth());
    }

    private void prepareSource() {
        mHandler.removeCallbacks(mPrepareTask);
        if (mPlayerState != IPlayer.idle && mPlayerState != IPlayer.stopped && mPlayerState != IPlayer.error) {
            changeState(IPlayer.stopped);
        }
        mPosition = 0;
        mStartWhenPrepared = false;
        mPausedByStop = false;
        if (!hasPlayableSource()) {
            changeState(IPlayer.error);
            return;
        }
        changeState(IPlayer.initalized);
        mHandler.post(mPrepareTask);
    }

    private void onSourcePrepared() {
        if (mPlayerState != IPlayer.initalized) {
            return;
        }
        changeState(IPlayer.prepared);
        if (mOutPreparedListener != null) {
            mOutPreparedListener.onPrepared();
        }
        if (mStartWhenPrepared && mPlayerState == IPlayer.prepared) {
            mStartWhenPrepared = false;
            start();
        }
    }

    // ---------------- 播放控制 ----------------

    public void start() {
        switch (mPlayerState) {
            case IPlayer.initalized:
                // 准备好后开始
                mStartWhenPrepared = true;
                break;
            case IPlayer.completion:
                mPosition = 0;
                changeState(IPlayer.started);
                break;
            case IPlayer.prepared:
            case IPlayer.paused:
                changeState(IPlayer.started);
                break;
            case IPlayer.stopped:
                // 停止后需重新准备
                if (hasPlayableSource()) {
                    prepareSource();
                    mStartWhenPrepared = true;
                }
                break;
            default:
                break;
        }
    }

    public void pause() {
        if (mPlayerState == IPlayer.started) {
            changeState(IPlayer.paused);
        }
        mStartWhenPrepared = false;
    }

    /**
     * 跳到指定位置 (毫秒)
     */
    public void seekTo(int position) {
        if (mPlayerState == IPlayer.idle || mPlayerState == IPlayer.error) {
            return;
        }
        // This only records the position, clamped at 0, so getVideoPosition returns it at once and
        // no seek-complete callback follows. The real view hands the seek to the Aliyun player,
        // whose position then moves as it plays.
        mPosition = Math.max(0, position);
    }

    public long getVideoPosition() {
        return mPosition;
    }

    public int getPlayerState() {
        return mPlayerState;
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener onPreparedListener) {
        mOutPreparedListener = onPreparedListener;
    }

    // ---------------- 生命周期 ----------------

    /**
     * 页面不可见时暂停正在播放的视频, onResume 时继续
     */
    public void onStop() {
        if (mPlayerState == IPlayer.started) {
            pause();
            mPausedByStop = true;
        }
    }

    public void onResume() {
        if (mPausedByStop) {
            mPausedByStop = false;
            start();
        }
    }

    /**
     * 释放播放器, 之后不再回调
     */
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mPlayerState = IPlayer.idle;
        mUrlSource = null;
        mVidAuth = null;
        mPosition = 0;
        mStartWhenPrepared = false;
        mPausedByStop = false;
        mOutPreparedListener = null;
        mOrientationChangeListener = null;
        mOnReplayListener = null;
        mOnRetryListener = null;
        setKeepScreenOn(false);
    }

    // ---------------- 覆盖层 / 控制栏 ----------------

    /**
     * 在播放画面上叠加一个铺满的 View
     */
    public void addSubView(View view) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void hideControlView() {
        mControlViewVisible = false;
    }

    /**
     * true 时点击画面不弹出控制栏
     */
    public void setNoClickControl(boolean noClickControl) {
        mNoClickControl = noClickControl;
    }

    public void setTitleBarVisibility(int visibility) {
        mTitleBarVisibility = visibility;
    }

    /**
     * This listener and the retry listener are only stored and never called here, because this
     * view draws no replay or retry control. The real view calls them when the user taps replay or
     * retry.
     */
    public void setOnReplayListener(OnReplayListener listener) {
        mOnReplayListener = listener;
    }

    public void setOnRetryListener(OnRetryListener listener) {
        mOnRetryListener = listener;
    }

    // ---------------- 投屏 ----------------

    /**
     * 是否正在投屏; 这里没有投屏设备
     */
    public boolean getIsCreenCosting() {
        return false;
    }

    public int getScreenCostingVolume() {
        return mScreenCostingVolume;
    }

    public void setScreenCostingVolume(int volume) {
        mScreenCostingVolume = Math.max(0, Math.min(100, volume));
    }

    // ---------------- 横竖屏 ----------------

    public void setOrientationChangeListener(OnOrientationChangeListener listener) {
        mOrientationChangeListener = listener;
    }

    /**
     * 切回竖屏小窗
     */
    public void changedToPortrait(boolean fromPort) {
        changeScreenMode(AliyunScreenMode.Small, fromPort);
    }

    private void changedToLandScape(boolean fromPort) {
        changeScreenMode(AliyunScreenMode.Full, fromPort);
    }

    private void changeScreenMode(AliyunScreenMode targetMode, boolean from) {
        if (targetMode == mCurrentScreenMode) {
            return;
        }
        mCurrentScreenMode = targetMode;
        Activity activity = findActivity(getContext());
        if (activity != null) {
            activity.setRequestedOrientation(targetMode == AliyunScreenMode.Full
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (mOrientationChangeListener != null) {
            mOrientationChangeListener.orientationChange(from, targetMode);
        }
    }

    /**
     * 设备转向 (替代真实库的方向传感器监听)
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changedToLandScape(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            changedToPortrait(false);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public interface OnOrientationChangeListener {
        void orientationChange(boolean from, AliyunScreenMode currentMode);
    }

    public interface OnReplayListener {
        void onReplay();
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
