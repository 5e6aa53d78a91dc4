/*
 * Course variant of ShaoLinVideo. When playback completes, it swaps the start button for an end
 * panel: a try-watch panel with replay and buy, or a finish panel with replay and an optional next
 * button, plus a back area shown only in full screen. The caller's isTryWatch and isNext flags
 * pick the panel. updateStartImage draws the panel on state 7 and hides it on any other state.
 * reset puts the panel back if it was visible before the base reset ran.
 */
package com.obvolix.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.obvolix.R;

public class ShaoLinCourseVideo extends ShaoLinVideo {

    /**
     * 视频退出区域布局
     */
    private RelativeLayout mRlOutBack;
    /**
     * 视频播放结束区域
     */
    private LinearLayout mLlFinishLayout;
    /**
     * 结束区域中试看标识布局
     */
    private LinearLayout mLlTryWatchLayout;
    /**
     * 视频结束区域中重播按钮
     */
    private TextView mTvReplay;
    /**
     * 视频结束区域中下一节按钮
     */
    private TextView mTvNext;
    /**
     * 视频结束区域中试看布局中的重播按钮
     */
    private LinearLayout mLlTryWatchReplay;
    /**
     * 视频结束区域中试看布局中的购买按钮
     */
    private TextView mTvTryWatchBuy;

    /**
     * Read only when a panel is drawn, so changing them does not redraw a panel already on screen;
     * the change shows on the next updateStartImage or reset.
     */
    private boolean isNext, isTryWatch;

    /**
     * Kept in fields and attached to their buttons as soon as a non-null listener arrives.
     */
    private View.OnClickListener mBuyListener, mNextListener;

    public ShaoLinCourseVideo(Context context) {
        this(context, null);
    }

    public ShaoLinCourseVideo(Context context, AttributeSet attrs) {
        // The views below are looked up once, after the base constructor has run; the back area
        // calls the static Jzvd.backPress rather than a method on this instance.
        super(context, attrs);
        /**
         * 视频退出区域
         */
        mRlOutBack = findViewById(R.id.layout_back);
        /**
         * 视频播放结束区域
         */
        mLlFinishLayout = findViewById(R.id.finish_layout);
        /**
         * 结束区域中试看标识
         */
        mLlTryWatchLayout = findViewById(R.id.try_watch_layout);
        /**
         * 视频结束区域中重播按钮
         */
        mTvReplay = findViewById(R.id.replay_btn);
        /**
         * 视频结束区域中下一节按钮
         */
        mTvNext = findViewById(R.id.next_btn);
        /**
         * 视频结束区域中试看布局中的重播按钮
         */
        mLlTryWatchReplay = findViewById(R.id.try_watch_replay_layout);
        /**
         * 视频结束区域中试看布局中的购买按钮
         */
        mTvTryWatchBuy = findViewById(R.id.try_watch_buy_btn);

        mTvReplay.setOnClickListener(this::onReplayClick);
        mLlTryWatchReplay.setOnClickListener(this::onTryWatchReplayClick);
        mRlOutBack.setOnClickListener(view -> Jzvd.backPress());
    }

    private void onReplayClick(View view) {
        // Both replay buttons work by clicking startButton, so restarting follows the base
        // player's own click handling.
        startButton.performClick();
    }

    private void onTryWatchReplayClick(View view) {
        startButton.performClick();
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_course;
    }

    @Override
    public void gotoScreenNormal() {
        super.gotoScreenNormal();
        mRlOutBack.setVisibility(View.GONE);
    }

    @Override
    public void reset() {
        // Visibility is read before super.reset(), because the base reset may route through
        // updateStartImage, whose first steps hide both panels. For example, with the finish panel
        // visible and isTryWatch false, the panel comes back with next shown according to isNext.
        boolean showFinish = mLlTryWatchLayout.getVisibility() == View.VISIBLE || mLlFinishLayout.getVisibility() == View.VISIBLE;
        super.reset();
        if (showFinish) {
            if (isTryWatch) {
                mLlTryWatchLayout.setVisibility(View.VISIBLE);
            } else {
                mTvNext.setVisibility(isNext ? View.VISIBLE : View.GONE);
                mLlFinishLayout.setVisibility(View.VISIBLE);
            }
            // 1: fullscreen
            mRlOutBack.setVisibility(screen == 1 ? View.VISIBLE : View.GONE);
        }
    }

    public void setBuyListener(View.OnClickListener listener) {
        // A null listener clears the field but leaves any listener already on the button.
        mBuyListener = listener;
        if (mTvTryWatchBuy != null && mBuyListener != null) {
            mTvTryWatchBuy.setOnClickListener(mBuyListener);
        }
    }

    public void setNext(boolean isNext) {
        this.isNext = isNext;
    }

    public void setNextListener(View.OnClickListener listener) {
        mNextListener = listener;
        if (mTvNext != null && mNextListener != null) {
            mTvNext.setOnClickListener(mNextListener);
        }
    }

    public void setTryWatch(boolean isTryWatch) {
        this.isTryWatch = isTryWatch;
    }

    @Override
    public void updateStartImage() {
        mLlFinishLayout.setVisibility(View.GONE);
        mLlTryWatchLayout.setVisibility(View.GONE);
        mRlOutBack.setVisibility(View.GONE);
        // 5: playing, 8: error, 7: auto complete
        if (state == 5) {
            startButton.setVisibility(View.VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_pause_selector);
        } else if (state == 8) {
            // Error hides the start button but keeps its space in the layout.
            startButton.setVisibility(View.INVISIBLE);
        } else if (state == 7) {
            startButton.setVisibility(View.GONE);
            startButton.setImageResource(R.drawable.jz_click_replay_selector);
            replayTextView.setVisibility(View.GONE);
            if (isTryWatch) {
                mLlTryWatchLayout.setVisibility(View.VISIBLE);
            } else {
                mTvNext.setVisibility(isNext ? View.VISIBLE : View.GONE);
                mLlFinishLayout.setVisibility(View.VISIBLE);
            }
            // As in reset, the back area is shown only when screen is 1.
            mRlOutBack.setVisibility(screen == 1 ? View.VISIBLE : View.GONE);
            return;
        } else {
            // All other states get the play icon, and the button's visibility is left as it is.
            startButton.setImageResource(R.drawable.jz_click_play_selector);
        }
        replayTextView.setVisibility(View.GONE);
    }
}
