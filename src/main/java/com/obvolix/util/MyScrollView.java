/*
 * Extends ScrollView to pass each scroll position change to one optional callback, which pages use
 * to react to the vertical offset.
 */
package com.obvolix.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的 ScrollView（用于标题栏随滚动渐变）
 */
public class MyScrollView extends ScrollView {

    private OnScrollChanged mOnScrollChanged;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass call runs first, so the view's own scroll handling is done before the
        // callback sees the new position.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChanged != null) {
            mOnScrollChanged.onScroll(l, t, oldl, oldt);
        }
    }

    /**
     * Holds a single callback; a new one replaces the old and null stops notifications.
     */
    public void setOnScrollChanged(OnScrollChanged onScrollChanged) {
        mOnScrollChanged = onScrollChanged;
    }

    public interface OnScrollChanged {
        /**
         * l and t are the new horizontal and vertical scroll offsets in px, oldl and oldt the
         * previous ones.
         */
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
