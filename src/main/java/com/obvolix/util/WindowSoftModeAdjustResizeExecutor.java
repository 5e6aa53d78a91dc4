/*
 * Watches the visible window frame of the content root's first child. When the frame shrinks by
 * more than a quarter of the root height, it sets that child's height to the visible bottom;
 * otherwise it restores the height captured at construction. Changes are applied only when the
 * visible bottom moves, and each instance stays attached through the view's layout listener.
 */
package com.obvolix.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 沉浸式状态栏（内容延伸到状态栏下）时 adjustResize 不生效，键盘会盖住输入框。
 * 这里监听可见区域，键盘弹出时把内容布局的高度改为可见高度，收起后恢复。
 * 需在 setContentView 之后调用。
 */
public class WindowSoftModeAdjustResizeExecutor {

    private final View mChildOfContent;
    private final ViewGroup.LayoutParams mLayoutParams;
    private final int mOriginalHeight;
    private int mUsableHeightPrevious;

    public static void assistActivity(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        // The instance is not stored; the listener added in the constructor keeps it reachable.
        new WindowSoftModeAdjustResizeExecutor(content.getChildAt(0));
    }

    private WindowSoftModeAdjustResizeExecutor(View childOfContent) {
        mChildOfContent = childOfContent;
        mLayoutParams = childOfContent.getLayoutParams();
        // May be a constant such as MATCH_PARENT; it is restored as is when the keyboard hides.
        mOriginalHeight = mLayoutParams.height;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // mUsableHeightPrevious starts at 0, so the first layout always runs the check.
        if (usableHeightNow == mUsableHeightPrevious) {
            return;
        }
        int fullHeight = mChildOfContent.getRootView().getHeight();
        int heightDifference = fullHeight - usableHeightNow;
        // Example: root height 2400 and visible bottom 1500 give a difference of 900, above 600,
        // so the child becomes 1500 px tall.
        if (heightDifference > fullHeight / 4) {
            // 键盘弹出：内容高度 = 可见区域底部
            mLayoutParams.height = usableHeightNow;
        } else {
            // 键盘收起：恢复原来的高度
            mLayoutParams.height = mOriginalHeight;
        }
        // Editing the shared LayoutParams in place needs requestLayout to take effect.
        mChildOfContent.requestLayout();
        mUsableHeightPrevious = usableHeightNow;
    }

    /** 可见区域底部的 y 坐标（内容从屏幕顶部开始，所以包含状态栏） */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}
