/*
 * A ViewPager whose swipe paging can be switched off. While it is disabled, both touch hooks
 * return false without reaching ViewPager, so the pager neither intercepts nor consumes gestures.
 */
package com.obvolix.view.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可禁止左右滑动的 ViewPager：setScroll(false) 后手势不再切页，setCurrentItem 仍可切换。
 */
public class NoScrollViewPager extends ViewPager {

    private boolean mScrollable = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param scroll true 允许滑动切页
     */
    public void setScroll(boolean scroll) {
        mScrollable = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuiting skips ViewPager's drag tracking entirely, so child views receive the
        // whole gesture and an unhandled touch goes to the parent.
        return mScrollable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollable && super.onTouchEvent(ev);
    }
}
