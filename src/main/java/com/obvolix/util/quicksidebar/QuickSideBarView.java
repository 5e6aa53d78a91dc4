/*
 * Draws a column of letters and maps touch positions to letter indices. computeItems derives a row
 * height and top offset from the view height and letter count whenever the size or letter list
 * changes. onDraw and onTouchEvent both read these two values and skip their work while the row
 * height is zero. The chosen index exists only during a touch and is reset on release.
 */
package com.obvolix.util.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.obvolix.util.quicksidebar.listener.OnQuickSideBarTouchListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 竖排的字母索引条：字母在竖直方向居中排列，按下或滑动时回报手指所在的字母。
 */
public class QuickSideBarView extends View {

    private static final String[] DEFAULT_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnQuickSideBarTouchListener mOnQuickSideBarTouchListener;
    /**
     * A private copy that setLetters replaces, so callers cannot change it underneath the view.
     */
    private List<String> mLetters = new ArrayList<>(Arrays.asList(DEFAULT_LETTERS));
    /** 当前选中的位置，-1 表示没有 */
    private int mChoose = -1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTextColor = Color.parseColor("#666666");
    private final int mTextColorChoose = Color.parseColor("#333333");
    private final float mTextSize;
    private final float mTextSizeChoose;
    /** 每个字母占的最大高度 */
    private final float mMaxItemHeight;
    private float mItemHeight;
    /** 第一个字母的顶部 */
    private float mItemStartY;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
        mTextSizeChoose = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
        mMaxItemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeItems();
    }

    private void computeItems() {
        int count = mLetters.size();
        int available = getHeight() - getPaddingTop() - getPaddingBottom();
        if (count == 0 || available <= 0) {
            mItemHeight = 0;
            return;
        }
        // Rows shrink to fit but never grow past the cap, and spare space is split above and
        // below. E.g. 27 letters, no padding, 54 px cap: a 1000 px view gives rows of about 37.04
        // px starting at 0; a 2000 px view gives 54 px rows, 1458 px in all, starting at (2000 -
        // 1458) / 2 = 271.
        mItemHeight = Math.min(mMaxItemHeight, (float) available / count);
        mItemStartY = getPaddingTop() + (available - mItemHeight * count) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mItemHeight <= 0) {
            return;
        }
        // Centre of the content width; the paint is center-aligned, so x is the middle of the
        // text.
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < mLetters.size(); i++) {
            boolean chosen = i == mChoose;
            mPaint.setColor(chosen ? mTextColorChoose : mTextColor);
            mPaint.setTextSize(chosen ? mTextSizeChoose : mTextSize);
            mPaint.setFakeBoldText(chosen);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            float centerY = mItemStartY + mItemHeight * i + mItemHeight / 2f;
            // ascent is negative, so subtracting the mean of ascent and descent puts the glyphs'
            // vertical middle on centerY.
            float baseline = centerY - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(mLetters.get(i), cx, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mItemHeight <= 0 || mLetters.isEmpty()) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        // The cast truncates toward zero, and the clamp maps touches above the first row or below
        // the last to the first or last letter; e.g. a touch 20 px above the rows gives a small
        // negative fraction that becomes 0.
        int newChoose = (int) ((event.getY() - mItemStartY) / mItemHeight);
        newChoose = Math.max(0, Math.min(newChoose, mLetters.size() - 1));
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (mOnQuickSideBarTouchListener != null) {
                    mOnQuickSideBarTouchListener.onLetterTouching(true);
                }
                // fall through：按下也算选中一个字母
            case MotionEvent.ACTION_MOVE:
                if (newChoose != mChoose) {
                    mChoose = newChoose;
                    if (mOnQuickSideBarTouchListener != null) {
                        // The third argument is the centre y of the chosen row, in this view's
                        // coordinates.
                        mOnQuickSideBarTouchListener.onLetterChanged(mLetters.get(mChoose), mChoose,
                                mItemStartY + mItemHeight * mChoose + mItemHeight / 2f);
                    }
                    invalidate();
                }
                // Returning true for the down event keeps the move and up events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                if (mOnQuickSideBarTouchListener != null) {
                    mOnQuickSideBarTouchListener.onLetterTouching(false);
                }
                invalidate();
                if (action == MotionEvent.ACTION_UP) {
                    // Only a real release counts as a click; a cancel does not.
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    public void setLetters(List<String> letters) {
        // The list is copied, and null becomes an empty list, which disables drawing and touch
        // handling until letters are set.
        mLetters = letters == null ? new ArrayList<>() : new ArrayList<>(letters);
        mChoose = -1;
        computeItems();
        invalidate();
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        mOnQuickSideBarTouchListener = listener;
    }
}
