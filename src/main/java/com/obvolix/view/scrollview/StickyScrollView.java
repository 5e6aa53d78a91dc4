/*
 * Pins tagged descendants of the single content child to the top edge while scrolling, by shifting
 * them with translationY instead of moving them in the hierarchy. Each layout pass collects the
 * tagged views again, depth-first, and repositions them; each scroll change only repositions them.
 * The offset is scrollY minus the view's laid-out top, floored at zero and capped so the view's
 * bottom never passes the next tagged view's top.
 */
package com.obvolix.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带吸顶的滚动视图：内容中 android:tag="sticky" 的子视图滚动到顶部后停在顶部，
 * 直到下一个吸顶视图把它顶上去。吸顶视图被抬高绘制并优先接收点击。
 */
public class StickyScrollView extends NestedScrollView {

    public static final String STICKY_TAG = "sticky";

    private final List<View> mStickyViews = new ArrayList<>();
    private final float mStickyElevation;

    public StickyScrollView(Context context) {
        this(context, null);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 1dp in pixels, given as elevation only while a view is pinned.
        mStickyElevation = getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Collecting after super.onLayout means tops are final, and views added or tagged since
        // the last pass are picked up.
        findStickyViews();
        updateStickyViews();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateStickyViews();
    }

    private void findStickyViews() {
        mStickyViews.clear();
        if (getChildCount() > 0) {
            collectStickyViews(getChildAt(0));
        }
    }

    private void collectStickyViews(View view) {
        // A tagged view's subtree is not searched, so tagged views nested inside it are never
        // pinned.
        if (STICKY_TAG.equals(view.getTag())) {
            mStickyViews.add(view);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectStickyViews(group.getChildAt(i));
            }
        }
    }

    /**
     * 吸顶视图在内容中的原始位置（不含 translationY）
     */
    private int topInContent(View view) {
        int top = view.getTop();
        ViewParent parent = view.getParent();
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        // Stops at the content child, so the result is in the content's coordinates, the same
        // space as getScrollY; the view's own translation is left out so the pinned offset never
        // feeds back into its position.
        while (parent instanceof View && parent != content && parent != this) {
            View parentView = (View) parent;
            top += parentView.getTop() + Math.round(parentView.getTranslationY());
            parent = parentView.getParent();
        }
        return top;
    }

    private void updateStickyViews() {
        int scrollY = getScrollY();
        for (int i = 0; i < mStickyViews.size(); i++) {
            View sticky = mStickyViews.get(i);
            if (sticky.getVisibility() == GONE) {
                continue;
            }
            int top = topInContent(sticky);
            // Example: top 300 and scrollY 450 give 150, which draws the view at content y 450,
            // the visible top edge.
            float translation = Math.max(0, scrollY - top);
            // 下一个吸顶视图到来时把当前的顶上去
            if (i + 1 < mStickyViews.size()) {
                int nextTop = topInContent(mStickyViews.get(i + 1));
                // Example: next top 900, this top 300 and height 100 give a limit of 500, so past
                // scrollY 800 this view's bottom stays against the next one and both scroll up
                // together.
                float limit = nextTop - top - sticky.getHeight();
                translation = Math.min(translation, Math.max(0, limit));
            }
            sticky.setTranslationY(translation);
            sticky.setTranslationZ(translation > 0 ? mStickyElevation : 0);
        }
    }
}
