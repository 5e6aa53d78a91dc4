package com.donkingliang.consecutivescroller;

// Stand-in for ConsecutiveScrollerLayout (com.donkingliang.consecutivescroller): a vertical scroll
// container whose direct children are stacked top to bottom and scrolled as one. Built on
// NestedScrollView (so it nests inside refresh layouts) with the children held in an inner
// vertical LinearLayout; inner lists are laid out at full height instead of scrolling on their own.

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

public class ConsecutiveScrollerLayout extends NestedScrollView {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;

    // 滚动停止多久后视为静止
    private static final long IDLE_DELAY = 100;

    private LinearLayout mContent;
    private OnScrollChangeListener mOnVerticalScrollChangeListener;
    private int mScrollState = SCROLL_STATE_IDLE;
    private boolean mTouching;
    private final Runnable mIdleCheck = new Runnable() {
        @Override
        public void run() {
            if (mTouching) {
                return;
            }
            setScrollState(SCROLL_STATE_IDLE);
        }
    };

    public ConsecutiveScrollerLayout(Context context) {
        this(context, null);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        super.addView(mContent, -1, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setFillViewport(true);
    }

    // 子 View 都放进内部的竖直 LinearLayout
    @Override
    public void addView(View child) {
        // Every added child except the inner LinearLayout is put into that LinearLayout, so
        // getChildCount() and getChildAt() on this layout see only the one wrapper. In the
        // library, the added views are the layout's own direct children.
        if (mContent == null || child == mContent) {
            super.addView(child);
        } else {
            mContent.addView(child);
        }
    }

    @Override
    public void addView(View child, int index) {
        if (mContent == null || child == mContent) {
            super.addView(child, index);
        } else {
            mContent.addView(child, index);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (mContent == null || child == mContent) {
            super.addView(child, params);
        } else {
            mContent.addView(child, params);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mContent == null || child == mContent) {
            super.addView(child, index, params);
        } else {
            mContent.addView(child, index, params);
        }
    }

    /**
     * 滚动到指定的子 View (可以是子 View 里面的 View), 使它的顶部位于布局顶部
     */
    public void scrollToChild(final View view) {
        if (view == null) {
            return;
        }
        if (isLaidOut() && view.isLaidOut()) {
            int top = topInContent(view);
            if (top >= 0) {
                scrollTo(0, top);
            }
        } else {
            post(() -> scrollToChild(view));
        }
    }

    private int topInContent(View view) {
        int top = 0;
        View current = view;
        while (current != null && current != mContent) {
            top += current.getTop();
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return current == mContent ? top : -1;
    }

    public void setOnVerticalScrollChangeListener(OnScrollChangeListener listener) {
        mOnVerticalScrollChangeListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                removeCallbacks(mIdleCheck);
                postDelayed(mIdleCheck, IDLE_DELAY);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mScrollState = mTouching ? SCROLL_STATE_TOUCH_SCROLL : SCROLL_STATE_FLING;
        if (t != oldt && mOnVerticalScrollChangeListener != null) {
            mOnVerticalScrollChangeListener.onScrollChange(this, t, oldt, mScrollState);
        }
        removeCallbacks(mIdleCheck);
        postDelayed(mIdleCheck, IDLE_DELAY);
    }

    private void setScrollState(int state) {
        if (mScrollState == state) {
            return;
        }
        mScrollState = state;
        if (mOnVerticalScrollChangeListener != null) {
            int y = getScrollY();
            mOnVerticalScrollChangeListener.onScrollChange(this, y, y, state);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mIdleCheck);
        super.onDetachedFromWindow();
    }

    public interface OnScrollChangeListener {
        void onScrollChange(View v, int scrollY, int oldScrollY, int scrollState);
    }
}
