/*
 * Adds a course-end overlay to an Aliyun VOD player view, with back, replay, buy and next actions,
 * and tracks full-screen mode from orientation callbacks. initVideoView stores the context,
 * registers the orientation, replay and retry handlers and builds the overlay.
 * sourceVideoPlayerStateChanged shows the overlay on status 6 and hides it on every other status.
 * The title bar is shown only in full screen. gotoScreenFullscreen pushes the vacated parent onto
 * the shared static CONTAINER_LIST and leaves a clone there; gotoScreenNormal pops the last parent
 * and puts this view back, so the two calls are meant to be paired in order.
 */
package com.obvolix.view.video;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.jzvd.JZUtils;

import com.aliyun.player.alivcplayerexpand.util.AliyunScreenMode;
import com.aliyun.player.alivcplayerexpand.view.interfaces.ViewAction;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;

import java.lang.reflect.Constructor;
import java.util.LinkedList;

public class AliyunCourseVodPlayerView extends AliyunVodPlayerView {
    /**
     * Written only by PlayerOrientationChangeListener and true only while the mode is Full;
     * backPress and refreshTitleBar both read it.
     */
    private boolean isFullScreen;
    private Context mContext;
    /**
     * Not attached to any button: replayVideo calls it only when its own hide-and-seek restart
     * throws.
     */
    private View.OnClickListener mReplayListener;
    private View.OnClickListener mRetryListener;
    private com.obvolix.view.video.VodPlayFinishCourseView mVodPlayFinishCourseView;

    /**
     * Static, so all instances share it; it works as a stack in which gotoScreenFullscreen appends
     * a parent and gotoScreenNormal takes back the most recent one.
     */
    public static LinkedList<ViewGroup> CONTAINER_LIST = new LinkedList<>();

    public AliyunCourseVodPlayerView(Context context) {
        super(context);
    }

    public AliyunCourseVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AliyunCourseVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void onReplayClick() {
        // Passes the overlay as the view, so the fallback listener in replayVideo gets a non-null
        // view once initPlayFinishView has run.
        replayVideo(mVodPlayFinishCourseView);
    }

    private void onRetryClick() {
        if (mRetryListener != null) {
            mRetryListener.onClick(mVodPlayFinishCourseView);
        }
    }

    private void onBackClick(View view) {
        backPress();
    }

    /**
     * Called from initVideoView, so the base view's orientation, replay and retry events reach
     * this class's handlers.
     */
    private void initListener() {
        setOrientationChangeListener(new PlayerOrientationChangeListener());
        setOnReplayListener(this::onReplayClick);
        setOnRetryListener(this::onRetryClick);
    }

    /**
     * Back on the overlay goes to backPress and replay to replayVideo. refreshTitleBar then
     * applies the current mode; isFullScreen starts false, so the title bar starts GONE.
     */
    private void initPlayFinishView() {
        mVodPlayFinishCourseView = new com.obvolix.view.video.VodPlayFinishCourseView(getContext());
        mVodPlayFinishCourseView.setBackListener(this::onBackClick);
        mVodPlayFinishCourseView.setReplayListener(this::replayVideo);
        addSubView(mVodPlayFinishCourseView);
        refreshTitleBar();
    }

    /**
     * Replays in place by hiding the overlay and seeking to 0. Only if that throws, and only with
     * a non-null view and a listener set, does it fall back to the listener from onClickRePlay.
     */
    private void replayVideo(View view) {
        try {
            hideFinishView();
            seekTo(0);
        } catch (Exception e) {
            e.printStackTrace();
            if (view != null && mReplayListener != null) {
                mReplayListener.onClick(view);
            }
        }
    }

    /**
     * Returns true when it handled the back press by switching to portrait; false tells the caller
     * to apply its own back handling.
     */
    public boolean backPress() {
        if (isFullScreen) {
            changedToPortrait(true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a new instance of the runtime class through its public single-Context constructor and
     * gives it the same id. If that constructor is missing or fails, the exception is caught and
     * printed, and the container is left without a clone.
     */
    public void cloneAVideoPlayerView(ViewGroup jzvdStdContainer) {
        try {
            Constructor constructor = getClass().getConstructor(Context.class);
            AliyunCourseVodPlayerView jzVideoPlayer = (AliyunCourseVodPlayerView) constructor.newInstance(getContext());
            jzVideoPlayer.setId(getId());
            jzvdStdContainer.addView(jzVideoPlayer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves this view from its parent into the window's decor view at full size; nothing changes
     * when no Activity or window is found.
     */
    public void gotoScreenFullscreen() {
        if (JZUtils.scanForActivity(mContext) == null) {
            return;
        }
        Window window = JZUtils.scanForActivity(mContext).getWindow();
        if (window == null) {
            return;
        }
        ViewGroup vg = (ViewGroup) this.getParent();
        vg.removeView(this);
        // The clone keeps the original id in the old layout, so finding a view by that id there
        // still succeeds while this view is full screen.
        cloneAVideoPlayerView(vg);

        CONTAINER_LIST.add(vg);

        ViewGroup contentView = (ViewGroup) window.getDecorView();
        contentView.addView(this, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void gotoScreenNormal() {
        Activity activity = JZUtils.scanForActivity(mContext);
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        // Reverses gotoScreenFullscreen. When CONTAINER_LIST is empty, this view is only taken out
        // of the decor view and is not added anywhere.
        ViewGroup contentView = (ViewGroup) window.getDecorView();
        contentView.removeView(this);

        if (CONTAINER_LIST.size() > 0) {
            // Clearing the container drops the clone placed by cloneAVideoPlayerView before this
            // view takes its place again.
            CONTAINER_LIST.getLast().removeAllViews();
            CONTAINER_LIST.getLast().addView(this,new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            CONTAINER_LIST.removeLast();
        }
    }

    public void hideFinishView() {
        // Does nothing until initPlayFinishView has created the overlay.
        if (mVodPlayFinishCourseView != null) {
            mVodPlayFinishCourseView.hide(ViewAction.HideType.Normal);
        }
    }

    @Override
    public void initVideoView() {
        // Runs the base setup first; the context, listeners and overlay are set up after it.
        super.initVideoView();
        mContext = getContext();
        initListener();
        initPlayFinishView();
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public boolean isPlay() {
        return getPlayerState() == 2 || getPlayerState() == 3;
    }

    public void onClickBuy(View.OnClickListener listener) {
        // These forwarders are ignored while the overlay is null, so they only take effect when
        // called after initVideoView.
        if (mVodPlayFinishCourseView != null) {
            mVodPlayFinishCourseView.setBuyListener(listener);
        }
    }

    public void onClickNextCourse(View.OnClickListener listener) {
        if (mVodPlayFinishCourseView != null) {
            mVodPlayFinishCourseView.setNextListener(listener);
        }
    }

    public void onClickRePlay(View.OnClickListener listener) {
        // Only stored; see replayVideo for when it is used.
        mReplayListener = listener;
    }

    public void onClickRetry(View.OnClickListener listener) {
        mRetryListener = listener;
    }

    public void refreshTitleBar() {
        setTitleBarVisibility(isFullScreen ? View.VISIBLE : View.GONE);
    }

    public void setBuy(boolean isBuy) {
        if (mVodPlayFinishCourseView != null) {
            mVodPlayFinishCourseView.setBuy(isBuy);
        }
    }

    public void setNext(boolean isNext) {
        if (mVodPlayFinishCourseView != null) {
            mVodPlayFinishCourseView.setNext(isNext);
        }
    }

    public class PlayerOrientationChangeListener implements AliyunVodPlayerView.OnOrientationChangeListener {
        @Override
        public void orientationChange(boolean isFullScreen, AliyunScreenMode currentMode) {
            // Uses currentMode rather than the isFullScreen argument to decide the mode.
            AliyunCourseVodPlayerView.this.isFullScreen = currentMode == AliyunScreenMode.Full;
            if (mVodPlayFinishCourseView != null) {
                // The overlay is told the new mode before the title bar is refreshed for it.
                mVodPlayFinishCourseView.orientationChange(currentMode);
            }
            refreshTitleBar();
        }
    }

    @Override
    public void sourceVideoPlayerStateChanged(int playStatus) {
        super.sourceVideoPlayerStateChanged(playStatus);
        // On status 2 it also calls start() itself, after the base handling.
        if (playStatus == 2) {
            start();
        }
        // While the overlay is shown, taps on the player are disabled; any later status turns them
        // back on, because setNoClickControl runs on every status.
        boolean noClickControl = false;
        // 6: playback completed
        if (playStatus == 6) {
            mVodPlayFinishCourseView.show();
            hideControlView();
            noClickControl = true;
        } else {
            hideFinishView();
        }
        setNoClickControl(noClickControl);
        refreshTitleBar();
    }
}
