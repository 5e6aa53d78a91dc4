/*
 * Overlay that holds a single QuickSideBarTipsItemView, full width and content height, and moves
 * it vertically to follow a given y position. setText updates the bubble's text and adjusts its
 * top margin within this RelativeLayout.
 */
package com.obvolix.util.quicksidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvolix.util.quicksidebar.tipsview.QuickSideBarTipsItemView;

public class QuickSideBarTipsView extends RelativeLayout {
    private QuickSideBarTipsItemView mTipsView;

    public QuickSideBarTipsView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so init() runs once for each way the view is
     * built.
     */
    public QuickSideBarTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mTipsView = new QuickSideBarTipsItemView(context, attrs);
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mTipsView, layoutParams);
    }


    public void setText(String text, int choosePosition, float y) {
        mTipsView.setText(text);
        //得到RelativeLayout布局的参数
        LayoutParams layoutParams = (LayoutParams) mTipsView.getLayoutParams();
        // The bubble sits above y by this view's width divided by 2.8, cast down to an int; e.g.
        // width 280 and y 500 give a top margin of 400.
        layoutParams.topMargin = (int) (y - getWidth() / 2.8);
        mTipsView.setLayoutParams(layoutParams);
    }
}
