/*
 * Draws a vertical column of strings and lets the user drag, fling or tap to choose one; the wheel
 * always settles with a row centred between two divider lines. All motion is held in
 * mScrollOffset, in pixels, where row i is centred at i * mItemHeight. Touch handling changes the
 * offset directly while dragging, and an OverScroller drives it during flings and snaps through
 * computeScroll. When a scroll ends on a whole row, onScrollStopped derives the selected position
 * from the offset and calls the listener only if the position changed. setItems and setSeletion
 * jump without animation or callback.
 */
package com.obvolix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖向滚动一列文字，停下时选中中间一行并回调。
 * offset 是选中行上下各显示的行数，控件高度为 (offset * 2 + 1) 行。
 * 回调的 selectedIndex 与 setSeletion 的下标不同：它把上方 offset 个占位行也算在内，
 * 所以 offset 为 1 时第一项回调为 1。
 */
public class WheelView extends View {

    private static final int COLOR_SELECTED = Color.parseColor("#333333");
    private static final int COLOR_NORMAL = Color.parseColor("#999999");
    private static final int COLOR_DIVIDER = Color.parseColor("#E5E5E5");

    private final List<String> mItems = new ArrayList<>();
    /**
     * The number of rows shown above and below the centre row; it sets the measured height, not
     * which items exist.
     */
    private int mOffset = 1;
    /** 当前选中项在 mItems 中的下标 */
    private int mSelectedPosition = 0;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mItemHeight;
    private final float mTextSizeSelected;
    private final float mTextSizeNormal;

    /** 内容滚动距离，0 表示第一项居中 */
    private float mScrollOffset = 0;
    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private float mLastY;
    private float mDownY;
    /**
     * Becomes true once the finger has moved beyond the touch slop since ACTION_DOWN; until then,
     * an up event is treated as a tap.
     */
    private boolean mDragging;

    private OnWheelViewListener mOnWheelViewListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mItemHeight = dp2px(44);
        mTextSizeSelected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17,
                getResources().getDisplayMetrics());
        mTextSizeNormal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(COLOR_DIVIDER);
        mDividerPaint.setStrokeWidth(Math.max(1, dp2px(0.5f)));
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * 选中行上下各显示几行
     */
    public void setOffset(int offset) {
        mOffset = Math.max(0, offset);
        requestLayout();
        invalidate();
    }

    public void setItems(List<String> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mScroller.forceFinished(true);
        // The previous selection is kept where possible and clamped into the new list; an empty
        // list leaves position 0 and offset 0.
        mSelectedPosition = clampPosition(mSelectedPosition);
        mScrollOffset = mSelectedPosition * mItemHeight;
        invalidate();
    }

    /**
     * 直接定位到第 position 项（从0开始），不回调监听
     */
    public void setSeletion(int position) {
        mScroller.forceFinished(true);
        mSelectedPosition = clampPosition(position);
        mScrollOffset = mSelectedPosition * mItemHeight;
        invalidate();
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        mOnWheelViewListener = onWheelViewListener;
    }

    private int clampPosition(int position) {
        if (mItems.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(position, mItems.size() - 1));
    }

    private float maxScroll() {
        // The offset of the last row; 0 for an empty or single-item list.
        return Math.max(0, (mItems.size() - 1) * mItemHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is 2 * offset + 1 rows plus padding; for example, offset 1 with 44 dp rows
        // asks for 132 dp.
        int desiredHeight = mItemHeight * (mOffset * 2 + 1) + getPaddingTop() + getPaddingBottom();
        int desiredWidth = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentTop = getPaddingTop();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float centerY = contentTop + contentHeight / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;

        // 选中行上下的分割线
        float lineTop = centerY - mItemHeight / 2f;
        float lineBottom = centerY + mItemHeight / 2f;
        canvas.drawLine(getPaddingLeft(), lineTop, getWidth() - getPaddingRight(), lineTop, mDividerPaint);
        canvas.drawLine(getPaddingLeft(), lineBottom, getWidth() - getPaddingRight(), lineBottom, mDividerPaint);

        if (mItems.isEmpty()) {
            return;
        }
        // The visible range is padded by one row on each side: with 132 px of content, a row
        // height of 44 and an offset of 88, first = floor(22 / 44) - 1 = -1 and last = ceil(154 /
        // 44) + 1 = 5, and both are then clamped to the list.
        int first = (int) Math.floor((mScrollOffset - contentHeight / 2f) / mItemHeight) - 1;
        int last = (int) Math.ceil((mScrollOffset + contentHeight / 2f) / mItemHeight) + 1;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), contentTop, getWidth() - getPaddingRight(), contentTop + contentHeight);
        for (int i = Math.max(0, first); i <= Math.min(mItems.size() - 1, last); i++) {
            // Row i sits i rows below the centre, shifted up by the scroll offset, so at offset 88
            // row 2 is exactly centred.
            float itemCenter = centerY + i * mItemHeight - mScrollOffset;
            float distance = Math.abs(itemCenter - centerY) / mItemHeight;
            // Only the row within half a row of the centre gets the selected colour and size, so
            // the highlight switches halfway through a scroll between rows.
            boolean selected = distance < 0.5f;
            mTextPaint.setColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            mTextPaint.setTextSize(selected ? mTextSizeSelected : mTextSizeNormal);
            // 离中心越远越淡
            mTextPaint.setAlpha((int) (255 * Math.max(0.3f, 1f - distance * 0.35f)));
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // Shifts the baseline by the font's ascent and descent, so the glyphs are centred
            // vertically on itemCenter.
            float baseline = itemCenter - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(mItems.get(i), centerX, baseline, mTextPaint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, touches go to the default View handling.
        if (mItems.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any running fling or snap at once, so the finger takes over from
                // the current offset.
                mScroller.forceFinished(true);
                mLastY = event.getY();
                mDownY = mLastY;
                mDragging = false;
                if (getParent() != null) {
                    // Stops parents such as scroll containers from taking over a gesture that
                    // started here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    float dy = y - mLastY;
                    float next = mScrollOffset - dy;
                    // 越界时阻尼一半
                    if (next < 0 || next > maxScroll()) {
                        next = mScrollOffset - dy / 2f;
                    }
                    mScrollOffset = next;
                    invalidate();
                }
                mLastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    float velocityY = mVelocityTracker.getYVelocity();
                    // A fling starts only from inside the valid range and is bounded to
                    // 0..maxScroll; a release while overscrolled snaps back instead.
                    if (Math.abs(velocityY) > mMinFlingVelocity
                            && mScrollOffset >= 0 && mScrollOffset <= maxScroll()) {
                        // Velocity is negated because dragging down, which gives a positive
                        // velocity, must reduce the offset.
                        mScroller.fling(0, (int) mScrollOffset, 0, (int) -velocityY,
                                0, 0, 0, (int) maxScroll());
                        postInvalidateOnAnimation();
                    } else {
                        snapToNearest();
                    }
                } else {
                    // 点击上下的行，滚到被点的那一行
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    // A tap maps to a number of rows from the centre: tapping 50 px below the
                    // centre with 44 px rows rounds to +1, so the wheel scrolls one row forward.
                    int rows = Math.round((event.getY() - centerY) / mItemHeight);
                    scrollToPosition(clampPosition(Math.round(mScrollOffset / mItemHeight) + rows));
                    performClick();
                }
                recycleVelocityTracker();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still snaps to a whole row, so the wheel never rests between
                // rows.
                snapToNearest();
                recycleVelocityTracker();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        // Clearing mDragging here ends the drag state for both up and cancel.
        mDragging = false;
    }

    private void snapToNearest() {
        // Rounds to the nearest row: offset 100 with 44 px rows gives row 2, since 100 / 44 is
        // about 2.27.
        scrollToPosition(clampPosition(Math.round(mScrollOffset / mItemHeight)));
    }

    private void scrollToPosition(int position) {
        int target = position * mItemHeight;
        int start = (int) mScrollOffset;
        mScroller.forceFinished(true);
        // The offset is already aligned, so no animation is needed and the stop logic runs at
        // once.
        if (start == target) {
            mScrollOffset = target;
            invalidate();
            onScrollStopped();
            return;
        }
        // A 250 ms scroll whose end is handled in computeScroll.
        mScroller.startScroll(0, start, 0, target - start, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the scroller is idle, so the end-of-scroll logic
        // runs only as an animation finishes.
        if (mScroller.computeScrollOffset()) {
            mScrollOffset = mScroller.getCurrY();
            if (mScroller.isFinished()) {
                // 惯性或对齐结束：对齐到整行，已对齐则回调
                float aligned = Math.round(mScrollOffset / mItemHeight) * mItemHeight;
                // A fling can end between rows, so an unaligned or out-of-range end starts a snap,
                // and only a scroll that finishes exactly on a row reaches onScrollStopped.
                if (aligned != mScrollOffset || mScrollOffset < 0 || mScrollOffset > maxScroll()) {
                    snapToNearest();
                } else {
                    onScrollStopped();
                }
            } else {
                postInvalidateOnAnimation();
            }
            invalidate();
        }
    }

    private void onScrollStopped() {
        int position = clampPosition(Math.round(mScrollOffset / mItemHeight));
        boolean changed = position != mSelectedPosition;
        mSelectedPosition = position;
        // An unchanged position sends no callback, for example after dragging away and snapping
        // back to the same row.
        if (changed && mOnWheelViewListener != null && !mItems.isEmpty()) {
            // The reported index is the list position plus mOffset: with offset 2, the item at
            // position 2 arrives as 4.
            mOnWheelViewListener.onSelected(position + mOffset, mItems.get(position));
        }
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnWheelViewListener {
        /**
         * @param selectedIndex 选中项下标加上 offset
         * @param item          选中项文字
         */
        void onSelected(int selectedIndex, String item);
    }
}
