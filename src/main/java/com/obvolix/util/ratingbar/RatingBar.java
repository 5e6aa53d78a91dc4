/*
 * Renders five stars in a row and keeps one rating between 0 and 5. Drawing asks getStarSize and
 * getStarLeft for each cell, paints an empty star, then clips a filled copy to the rated fraction,
 * with a per-star scale from getStarScale. Touches and setRating both go through changeRating,
 * which clamps, skips unchanged values, then calls the onRatingChanged hook, redraws and notifies
 * the listener, in that order. Subclasses animate by overriding the two protected hooks.
 */
package com.obvolix.util.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级评分：横排 5 个五角星，点击或滑动按整颗星评分（stepSize 1），
 * 评分变化时回调 OnRatingChangeListener。星星画在各自的正方形格子里，格子边长取
 * 控件高度（宽度不够时按宽度等分）。
 */
public class RatingBar extends View {

    public interface OnRatingChangeListener {
        void onRatingChange(RatingBar ratingBar, float rating);
    }

    private final int mNumStars = 5;
    private float mRating = 0;

    private final int mFilledColor = Color.parseColor("#FFB400");
    private final int mEmptyColor = Color.parseColor("#E5E5E5");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    /**
     * Default star edge and gap, 24dp and 4dp, converted to px once in the constructor.
     */
    private final float mDefaultStarSize;
    private final float mStarPadding;

    private OnRatingChangeListener mOnRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mDefaultStarSize = 24 * density;
        mStarPadding = 4 * density;
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wanted size is five default stars plus four gaps, 5*24dp + 4*4dp = 136dp wide and 24dp
        // tall, plus padding; resolveSize lets an exact or at-most spec override it.
        int desiredWidth = (int) (mNumStars * mDefaultStarSize + (mNumStars - 1) * mStarPadding)
                + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (int) mDefaultStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    /** 每颗星的边长 */
    protected float getStarSize() {
        // The edge is the smaller of the inner height and a fifth of the inner width left after
        // the four gaps: 300x48px with 8px gaps and no padding gives min(48, (300-32)/5 = 53.6) =
        // 48. Negative room clamps to 0, which onDraw and touch handling treat as nothing to do.
        float byHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float byWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - (mNumStars - 1) * mStarPadding) / mNumStars;
        return Math.max(0, Math.min(byHeight, byWidth));
    }

    /** 第 index 颗星格子的左边 */
    protected float getStarLeft(int index) {
        // Cells step by edge plus gap from the left padding, so with edge 48 and gap 8 the lefts
        // are 0, 56, 112, 168, 224.
        return getPaddingLeft() + index * (getStarSize() + mStarPadding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = getStarSize();
        if (size <= 0) {
            return;
        }
        // Centres the square cells vertically when the height leaves more room than the
        // width-limited edge.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        for (int i = 0; i < mNumStars; i++) {
            float left = getStarLeft(i);
            // Fraction of star i to fill, clamped to 0..1: rating 3.5 gives 1 for stars 0-2, 0.5
            // for star 3 and 0 for star 4.
            float fill = Math.max(0f, Math.min(1f, mRating - i));
            drawStar(canvas, left, top, size, fill, getStarScale(i));
        }
    }

    /** 第 index 颗星的缩放（子类做动画用），默认 1 */
    protected float getStarScale(int index) {
        return 1f;
    }

    /**
     * 画一颗星：先画空星，再按 fill（0-1）从左裁剪画实星
     */
    private void drawStar(Canvas canvas, float left, float top, float size, float fill, float scale) {
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        // The scale grows or shrinks the star around its cell centre; the cell itself does not
        // move.
        buildStarPath(cx, cy, size / 2f * scale);
        mPaint.setColor(mEmptyColor);
        canvas.drawPath(mStarPath, mPaint);
        if (fill > 0) {
            canvas.save();
            // The filled copy is clipped to a rectangle starting at the scaled star's left edge
            // and spanning fill of its width, so fill 0.5 shows the left half in the filled
            // colour; save/restore drops the clip before the next star.
            canvas.clipRect(cx - size / 2f * scale, cy - size / 2f * scale,
                    cx - size / 2f * scale + size * scale * fill, cy + size / 2f * scale);
            mPaint.setColor(mFilledColor);
            canvas.drawPath(mStarPath, mPaint);
            canvas.restore();
        }
    }

    /** 外接圆半径为 r 的五角星，一个尖朝上 */
    private void buildStarPath(float cx, float cy, float r) {
        mStarPath.reset();
        // Inner vertex radius as a fraction of the outer one.
        float inner = r * 0.382f;
        // Ten vertices 36 degrees apart starting at -90 (straight up), outer points at even i and
        // inner corners at odd i.
        for (int i = 0; i < 10; i++) {
            double angle = Math.toRadians(-90 + i * 36);
            float radius = (i % 2 == 0) ? r : inner;
            float x = (float) (cx + radius * Math.cos(angle));
            float y = (float) (cy + radius * Math.sin(angle));
            if (i == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the drag, so moving the finger keeps
                // updating the rating; DOWN then falls through to rate the touch point at once.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                setRatingFromTouch(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                setRatingFromTouch(event.getX());
                performClick();
                return true;
            // A cancelled gesture is consumed but leaves the rating as the last DOWN or MOVE set
            // it.
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void setRatingFromTouch(float x) {
        float size = getStarSize();
        if (size <= 0) {
            return;
        }
        // 触点所在（或左边最近）的那颗星，整颗计分
        int stars = 0;
        // Ends with the highest star whose left edge is at or left of x: with lefts 0, 56, 112,
        // 168, 224, x=120 gives 3, x=50 gives 1, and a touch in the left padding gives 0.
        for (int i = 0; i < mNumStars; i++) {
            if (x >= getStarLeft(i)) {
                stars = i + 1;
            }
        }
        changeRating(stars);
    }

    private void changeRating(float rating) {
        // Clamps to 0..5; setRating can store fractions here, while touch only produces whole
        // stars.
        rating = Math.max(0, Math.min(rating, mNumStars));
        // An unchanged rating returns early, so neither the hook nor the listener fires for
        // repeated touches on the same star.
        if (rating == mRating) {
            return;
        }
        float oldRating = mRating;
        mRating = rating;
        // The hook runs before invalidate so a subclass can set up state that the next draw reads.
        onRatingChanged(oldRating, rating);
        invalidate();
        if (mOnRatingChangeListener != null) {
            mOnRatingChangeListener.onRatingChange(this, mRating);
        }
    }

    /** 用户改变了评分，子类可覆写（如做动画） */
    protected void onRatingChanged(float oldRating, float newRating) {
    }

    public float getRating() {
        return mRating;
    }

    /**
     * Shares the touch path, so programmatic changes also fire onRatingChanged and the listener.
     */
    public void setRating(float rating) {
        changeRating(rating);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mOnRatingChangeListener = listener;
    }
}
