/*
 * Overlay shown over a video player when playback ends, offering one of two panels: a finished
 * panel with replay and an optional next button, or a try-watch panel with replay and buy. Callers
 * set flags and click listeners through the setters, and the buttons forward taps to those
 * listeners at click time. show() reads the flags only when it runs, so setBuy and setNext must be
 * called before it. The title bar above the panels appears only while a panel is visible and the
 * last screen mode reported through orientationChange is full screen.
 */
package com.obvolix.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.player.alivcplayerexpand.util.AliyunScreenMode;
import com.aliyun.player.alivcplayerexpand.view.interfaces.ViewAction;
import com.obvolix.R;

public class VodPlayFinishCourseView extends RelativeLayout implements ViewAction {
    private LinearLayout mLlTitleBar,mLlFinishLayout, mLlTryWatchLayout,mLlTryWatchReplay;
    private ImageView mIvTitleBarBack;
    private TextView mTvReplay,mTvNext,mTvTitleBarTitle,mTvTryWatchBuy;
    /**
     * isBuy picks which panel show() reveals, and isNext matters only for the finished panel;
     * changing either after show() has no effect until show() is called again.
     */
    private boolean isPlayFinish = false, isBuy = false,isNext=false;
    private View.OnClickListener mBackListener,mNextListener,mBuyListener,mReplayListener;
    /**
     * Starts as Small, so the title bar stays hidden until orientationChange reports full screen.
     */
    private AliyunScreenMode mAliyunScreenMode = AliyunScreenMode.Small;

    public VodPlayFinishCourseView(Context context) {
        this(context, null);
    }

    public VodPlayFinishCourseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VodPlayFinishCourseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation happens here so that the children exist before findAllViews looks them up.
        initView();
    }


    private void findAllViews() {
        mLlTitleBar=findViewById(R.id.ll_title_bar);
        mTvTitleBarTitle=findViewById(R.id.tv_title_title);
        mIvTitleBarBack=findViewById(R.id.iv_title_bar_back);
        mLlFinishLayout = findViewById(R.id.finish_layout);
        // consume clicks so they don't fall through to the views below
        mLlFinishLayout.setOnClickListener(v -> {

        });
        mLlTryWatchLayout = findViewById(R.id.try_watch_layout);
        mTvReplay = findViewById(R.id.replay_btn);
        mTvNext = findViewById(R.id.next_btn);
        mLlTryWatchReplay = findViewById(R.id.try_watch_replay_layout);
        mTvTryWatchBuy = findViewById(R.id.try_watch_buy_btn);
    }

    private void initView() {
        // Attaching to this view makes the inflated children its own, which is what lets the plain
        // findViewById calls in findAllViews resolve them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_vod_play_finish_course, this, true);
        findAllViews();
        setViewListener();
        updateAllViews();
    }

    private void refreshTitleBarView(AliyunScreenMode aliyunScreenMode) {
        // Finish panel visible in Full mode gives VISIBLE, the same panel in Small mode gives
        // GONE, and with both panels hidden it is GONE in any mode.
        mLlTitleBar.setVisibility(((mLlFinishLayout.getVisibility()==View.VISIBLE|| mLlTryWatchLayout.getVisibility()==View.VISIBLE)&& aliyunScreenMode==AliyunScreenMode.Full)?View.VISIBLE:View.GONE);
    }

    private void setViewListener() {
        // Each lambda reads the listener field when tapped, so listeners set after construction
        // still take effect, and a null listener makes the tap do nothing.
        mIvTitleBarBack.setOnClickListener(v -> {
            if (mBackListener!=null)mBackListener.onClick(v);
        });
        mTvNext.setOnClickListener(v -> {
            if (mNextListener!=null)mNextListener.onClick(v);
        });
        mTvTryWatchBuy.setOnClickListener(v -> {
            if (mBuyListener!=null)mBuyListener.onClick(v);
        });
        mTvReplay.setOnClickListener(v -> {
            if (mReplayListener!=null)mReplayListener.onClick(v);
        });
        // The try-watch panel's replay area shares the replay listener with the finished panel's
        // replay button.
        mLlTryWatchReplay.setOnClickListener(v -> {
            if (mReplayListener!=null)mReplayListener.onClick(v);
        });
    }

    private void updateAllViews() {
    }


    public void setBackListener(OnClickListener backListener) {
        this.mBackListener = backListener;
    }

    public void setNextListener(OnClickListener nextListener) {
        this.mNextListener = nextListener;
    }

    public void setBuyListener(OnClickListener buyListener) {
        this.mBuyListener = buyListener;
    }

    public void setReplayListener(OnClickListener replayListener) {
        this.mReplayListener = replayListener;
    }

    public void setBuy(boolean buy) {
        this.isBuy = buy;
    }

    public void setNext(boolean next) {
        this.isNext = next;
    }

    @Override
    public void show() {
        // Hiding first means only one panel is left showing even if isBuy changed since the
        // previous show().
        hide(HideType.Normal);
        if (isBuy){
            mLlFinishLayout.setVisibility(View.VISIBLE);
            // The next button is only touched in the bought case; the try-watch panel has no next
            // button.
            mTvNext.setVisibility(isNext?View.VISIBLE:View.GONE);
        }else {
            mLlTryWatchLayout.setVisibility(View.VISIBLE);
        }
        // Uses the stored mode rather than a parameter, so the title bar matches the last
        // orientationChange call.
        refreshTitleBarView(mAliyunScreenMode);
    }

    @Override
    public void hide(HideType type) {
        // The hide type is not read: every call hides the title bar and both panels.
        mLlTitleBar.setVisibility(GONE);
        mLlFinishLayout.setVisibility(GONE);
        mLlTryWatchLayout.setVisibility(GONE);
    }

    @Override
    public void reset() {
    }

    @Override
    public void setScreenModeStatus(AliyunScreenMode aliyunScreenMode) {
    }

    public void orientationChange(AliyunScreenMode aliyunScreenMode) {
        this.mAliyunScreenMode =aliyunScreenMode;
        // Refreshing right away lets a rotation while a panel is visible show or hide the title
        // bar without a new show() call.
        refreshTitleBarView(aliyunScreenMode);
    }
}
