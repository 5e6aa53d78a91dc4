/*
 * Draws a pill-shaped toggle: a rounded track whose colour fades from a light grey to the theme
 * colour, with a white circular thumb that slides from left to right. A click flips the checked
 * state through setChecked, which records the state, passes the end position to animateTo and then
 * notifies the listener. One value, mProgress from 0 to 1, sets both the thumb position and the
 * track colour in onDraw, and only the animator or a direct jump changes it. Detaching from the
 * window cancels any running animation and snaps mProgress to the checked state.
 */
package com.obvolix.util.switchbtn;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obvolix.R;

/**
 * 开关按钮：圆角轨道 + 圆形滑块，点击切换，开启时轨道为主题色（color_theme）、滑块在右侧。
 * 状态改变（点击或 setChecked）时回调 OnCheckedChangeListener。
 */
public class SwitchButton extends View implements View.OnClickListener {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private static final long ANIM_DURATION = 200;

    /**
     * Read once from the theme colour resource; it is the track colour at full progress.
     */
    private final int mCheckedColor;
    private final int mUncheckedColor = Color.parseColor("#E5E5E5");
    private final int mThumbColor = Color.WHITE;
    private final int mThumbShadowColor = Color.parseColor("#33000000");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrackRect = new RectF();
    private final float mDefaultWidth;
    private final float mDefaultHeight;
    private final float mThumbInset;

    /**
     * The logical state; mProgress may still be moving toward it while an animation runs.
     */
    private boolean mChecked;
    /** 滑块位置 0（左，关）到 1（右，开） */
    private float mProgress;
    /**
     * Kept so that a new state change can cancel the previous animation before starting its own.
     */
    private ValueAnimator mAnimator;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mDefaultWidth = 51 * density;
        mDefaultHeight = 31 * density;
        mThumbInset = 2 * density;
        mCheckedColor = ContextCompat.getColor(context, R.color.color_theme);
        setClickable(true);
        // Registers itself as the click handler through super; an outside setOnClickListener call
        // replaces it, and clicks then no longer toggle.
        super.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 51 x 31 dp plus padding, and resolveSize lets an exact or at-most
        // parent spec override it.
        int width = resolveSize((int) mDefaultWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) mDefaultHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // Skips drawing when the content area is empty or not wider than it is tall, since the
        // thumb travel endX - startX would then be zero or negative.
        if (right - left <= height || height <= 0) {
            return;
        }
        float radius = height / 2f;

        // 轨道：颜色在关/开之间过渡
        mTrackRect.set(left, top, right, bottom);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(blend(mUncheckedColor, mCheckedColor, mProgress));
        canvas.drawRoundRect(mTrackRect, radius, radius, mPaint);

        // 滑块
        float thumbRadius = radius - mThumbInset;
        float startX = left + radius;
        float endX = right - radius;
        // Linear interpolation of the thumb centre: for a 51 x 31 track with no padding, radius is
        // 15.5, so cx runs from 15.5 to 35.5, and mProgress 0.5 puts it at 25.5.
        float cx = startX + (endX - startX) * mProgress;
        float cy = top + radius;
        mPaint.setColor(mThumbShadowColor);
        // The shadow circle is drawn first and shifted down by half the inset, so the thumb
        // painted over it leaves a thin shadow showing below.
        canvas.drawCircle(cx, cy + mThumbInset / 2f, thumbRadius, mPaint);
        mPaint.setColor(mThumbColor);
        canvas.drawCircle(cx, cy, thumbRadius, mPaint);
    }

    @Override
    public void onClick(View v) {
        // A performClick on a disabled switch leaves the state unchanged.
        if (isEnabled()) {
            setChecked(!mChecked);
        }
    }

    /**
     * 设置开关状态，状态改变时回调监听（已布局时带滑动动画）
     */
    public void setChecked(boolean checked) {
        // Setting the same state does nothing, so the listener fires only on real changes, whether
        // they come from a click or a direct call.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        animateTo(checked ? 1f : 0f);
        // The listener runs right after the animation starts, before the thumb has visibly moved.
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Before layout, or when detached, there is nothing on screen to animate, so progress
        // jumps to its end value and the next draw shows the final position.
        if (getWidth() == 0 || !isAttachedToWindow()) {
            mProgress = target;
            invalidate();
            return;
        }
        // Starting from the current mProgress, not from the opposite end, means a reversal in
        // mid-animation continues from where the thumb is.
        mAnimator = ValueAnimator.ofFloat(mProgress, target);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
            // Snapping to the end value keeps the thumb consistent with mChecked, because the
            // cancelled animation can no longer reach it.
            mProgress = mChecked ? 1f : 0f;
        }
        super.onDetachedFromWindow();
    }

    private static int blend(int from, int to, float ratio) {
        // Mixes each ARGB channel separately and truncates: ratio 0.5 between channel values 201
        // and 100 gives (int)(100.5 + 50) = 150.
        float inverse = 1f - ratio;
        int a = (int) (Color.alpha(from) * inverse + Color.alpha(to) * ratio);
        int r = (int) (Color.red(from) * inverse + Color.red(to) * ratio);
        int g = (int) (Color.green(from) * inverse + Color.green(to) * ratio);
        int b = (int) (Color.blue(from) * inverse + Color.blue(to) * ratio);
        return Color.argb(a, r, g, b);
    }
}
