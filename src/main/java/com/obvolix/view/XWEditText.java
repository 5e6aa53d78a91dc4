/*
 * Lets a multi-line edit box scroll its own text inside a scrolling parent. While its content can
 * scroll in either direction, touches ask the parent not to intercept, so a drag moves the text
 * instead of the outer container.
 */
package com.obvolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 可在 ScrollView 中自行上下滚动的多行输入框：内容超出高度时，滑动输入框滚动的是输入框的内容，
 * 而不是外层的 ScrollView。
 */
public class XWEditText extends AppCompatEditText {

    public XWEditText(Context context) {
        super(context);
    }

    public XWEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XWEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This applies only when the text overflows up or down. A box whose text fits keeps normal
        // parent interception, so a swipe over it still scrolls the outer container.
        if (canScrollVertically(-1) || canScrollVertically(1)) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Releasing the request on up or cancel gives gesture handling back to the
                    // parent before the next touch starts.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
}
