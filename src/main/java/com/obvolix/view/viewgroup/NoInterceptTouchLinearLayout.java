/*
 * LinearLayout that hands every touch event passing through its intercept step to its own
 * onTouchEvent as well. The intercept decision is still left to the default LinearLayout
 * behaviour, so children keep receiving the events.
 */
package com.obvolix.view.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class NoInterceptTouchLinearLayout extends LinearLayout {
    public NoInterceptTouchLinearLayout(Context context) {
        this(context, null);
    }

    public NoInterceptTouchLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoInterceptTouchLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // let this layout see the event too while it still goes on to the children
        onTouchEvent(event);
        // The result of onTouchEvent is ignored; only the default intercept result decides whether
        // children lose the event stream.
        return super.onInterceptTouchEvent(event);
    }
}
