/*
 * Vertical touch index of 27 labels, A to Z then #, each given an equal slice of the padded
 * height. When a touch enters a new slice, the bar stores its index in mPressedIndex, shows the
 * label in the optional hint TextView, notifies the listener and redraws; onDraw then highlights
 * that slice in bold with the pressed colour. Lifting or cancelling the touch resets the index to
 * -1 and hides the hint. The hint view and the listener are set through the chaining setters and
 * may stay null.
 */
package com.obvolix.view.letterfiltering;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条：竖排 A-Z 和 #。按住或滑动时高亮当前字母，在 mPressedShowTextView 中显示它，
 * 并回调 onIndexPressed；松手后提示隐藏。
 */
public class IndexBar extends View {

    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_PRESSED = Color.parseColor("#C1A374");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means nothing is pressed; any other value is an index into INDEX_STRING.
     */
    private int mPressedIndex = -1;
    private TextView mPressedShowTextView;
    private onIndexPressedListener mOnIndexPressedListener;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 按下时显示当前字母的提示 TextView
     */
    public IndexBar setmPressedShowTextView(TextView pressedShowTextView) {
        mPressedShowTextView = pressedShowTextView;
        return this;
    }

    public IndexBar setmOnIndexPressedListener(onIndexPressedListener listener) {
        mOnIndexPressedListener = listener;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width fits a capital W plus 12dp of side room. Height gives each of the 27 labels one
        // text line plus 4dp. resolveSize lets the parent's limits override both.
        int desiredWidth = (int) (mPaint.measureText("W") + dp2px(12)) + getPaddingLeft() + getPaddingRight();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int desiredHeight = (int) ((fm.descent - fm.ascent + dp2px(4)) * INDEX_STRING.length)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < INDEX_STRING.length; i++) {
            float itemCenter = getPaddingTop() + itemHeight * i + itemHeight / 2f;
            // Moves from the slice centre to a baseline that centres the glyphs vertically; ascent
            // is negative and descent positive, so their half-sum is the needed offset.
            float baseline = itemCenter - (fm.ascent + fm.descent) / 2f;
            mPaint.setColor(i == mPressedIndex ? COLOR_PRESSED : COLOR_NORMAL);
            mPaint.setFakeBoldText(i == mPressedIndex);
            canvas.drawText(INDEX_STRING[i], centerX, baseline, mPaint);
        }
    }

    private float itemHeight() {
        // Slices are computed from the actual height rather than the measured one, so touch
        // mapping and drawing always agree.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) INDEX_STRING.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                float itemHeight = itemHeight();
                // Before layout, or when padding fills the whole view, there are no slices, but
                // the touch is still consumed.
                if (itemHeight <= 0) {
                    return true;
                }
                // For example, with 27px slices and top padding 10, y = 100 gives 90 / 27 = 3,
                // which is label D. Positions above or below the bar clamp to A or #.
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                index = Math.max(0, Math.min(index, INDEX_STRING.length - 1));
                // The hint and the listener are updated only when the finger enters a different
                // slice, not on every move event.
                if (index != mPressedIndex) {
                    mPressedIndex = index;
                    String text = INDEX_STRING[index];
                    if (mPressedShowTextView != null) {
                        mPressedShowTextView.setVisibility(View.VISIBLE);
                        mPressedShowTextView.setText(text);
                    }
                    if (mOnIndexPressedListener != null) {
                        mOnIndexPressedListener.onIndexPressed(index, text);
                    }
                    invalidate();
                }
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag while the finger slides
                    // along the bar.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPressedIndex = -1;
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                invalidate();
                // Only a real lift is reported as a click; a cancel is not.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private float dp2px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /**
     * 字母按下回调
     */
    public interface onIndexPressedListener {
        /**
         * @param index 字母下标，A 为 0，# 为 26
         * @param text  字母
         */
        void onIndexPressed(int index, String text);
    }
}
