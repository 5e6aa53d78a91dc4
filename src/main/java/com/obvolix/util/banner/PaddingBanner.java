/*
 * Turns the base banner's ViewPager into a peeking carousel: side padding with clipping turned off
 * lets the neighbouring pages draw inside the padding, and a page margin separates them.
 */
package com.obvolix.util.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.viewpager.widget.ViewPager;

import com.zk.banner.Banner;

/**
 * 左右留边的轮播：当前页两侧各缩进一段，露出相邻两页的边缘，页与页之间有间隔。
 */
public class PaddingBanner extends Banner {

    /** 当前页两侧缩进（dp） */
    private static final float PAGE_PADDING_DP = 15;
    /** 页间距（dp） */
    private static final float PAGE_MARGIN_DP = 8;

    public PaddingBanner(Context context) {
        this(context, null);
    }

    public PaddingBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaddingBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = dp(PAGE_PADDING_DP);
        ViewPager viewPager = getViewPager();
        viewPager.setPadding(padding, 0, padding, 0);
        // Without this, the pages lying in the padding area would be clipped away and only the
        // centre page would show.
        viewPager.setClipToPadding(false);
        viewPager.setPageMargin(dp(PAGE_MARGIN_DP));
        // 预先保留两侧的页，露边时不会出现空白
        viewPager.setOffscreenPageLimit(2);
    }

    private int dp(float value) {
        // The float result is truncated, e.g. 15 dp at density 2.75 gives 41.25 and becomes 41 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
