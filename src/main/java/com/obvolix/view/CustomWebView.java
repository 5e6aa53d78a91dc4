/*
 * A WebView that turns each scroll change into a position delta and passes it to one optional
 * callback.
 */
package com.obvolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可监听滚动的 WebView：每次内容滚动时回调本次的横向、纵向位移。
 */
public class CustomWebView extends WebView {

    /**
     * Only one callback is kept: setting a new one replaces the old one, and null turns reporting
     * off.
     */
    private OnScrollChangedCallback mOnScrollChangedCallback;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            // Reports differences, not positions: scrolling from top offset 100 to 130 delivers dy
            // = 30, and scrolling back delivers -30.
            mOnScrollChangedCallback.onScroll(l - oldl, t - oldt);
        }
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    public interface OnScrollChangedCallback {
        /**
         * @param dx 横向位移，向右为正
         * @param dy 纵向位移，向下（内容上移）为正
         */
        void onScroll(int dx, int dy);
    }
}
