/*
 * Draws the scanner overlay in layers: a mask around a square frame computed in onSizeChanged, a
 * thin border, thick corner marks, an animated scan line, and texts below the frame. Each layer is
 * skipped when its colour has zero alpha; the scan line shares the corner colour and is drawn only
 * while the animator from startScanLine exists. drawTexts also records where the flashlight hint
 * sits, and isInFlashLightArea tests against that, so hit testing follows the last drawn layout.
 * SLScanView drives the package-level methods.
 */
package com.obvolix.util.scan;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 扫码取景框：框外遮罩、边框、四角、上下移动的扫描线（与四角同色），框下方是提示语和
 * "轻触照亮"手电筒提示。颜色都可设为透明，把对应部分隐藏。
 */
public class SLScanBoxView extends View {

    private static final long SCAN_LINE_DURATION = 2500;

    private int mMaskColor = Color.parseColor("#66000000");
    private int mBorderColor = Color.WHITE;
    private int mCornerColor = Color.parseColor("#1AAD19");
    /**
     * Half the corner stroke width; not final because setHalfCornerSize can change it.
     */
    private float mHalfCornerSize;
    private final float mCornerLineLength;
    private final float mBorderSize;
    private final float mScanLineHeight;
    private final float mTextMargin;

    private String mScanNoticeText = "";
    private boolean mFlashLightVisible = true;
    private boolean mFlashLightOn;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mFrameRect = new Rect();
    /**
     * Tap area of the flashlight hint, rebuilt on every draw.
     */
    private final Rect mFlashLightRect = new Rect();

    /**
     * 0..1 position of the scan line within the frame, fed by the animator.
     */
    private float mScanLineProgress;
    private ValueAnimator mScanLineAnimator;

    public SLScanBoxView(Context context) {
        this(context, null);
    }

    public SLScanBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SLScanBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mHalfCornerSize = 1.5f * density;
        mCornerLineLength = 20 * density;
        mBorderSize = 1 * density;
        mScanLineHeight = 2 * density;
        mTextMargin = 24 * density;
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 正方形取景框，边长为短边的 65%，水平居中，略高于竖直中心
        int size = (int) (Math.min(w, h) * 0.65f);
        // w=1080, h=1920 gives size 702, left 189 and top max(0, 609-192) = 417, lifting the frame
        // by a tenth of the height; the max keeps it on screen in a short view.
        int left = (w - size) / 2;
        int top = Math.max(0, (h - size) / 2 - h / 10);
        mFrameRect.set(left, top, left + size, top + size);
    }

    /** 取景框在本 view 中的位置 */
    Rect getFrameRect() {
        return mFrameRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first layout the frame is empty and nothing is drawn.
        if (mFrameRect.isEmpty()) {
            return;
        }
        drawMask(canvas);
        drawBorder(canvas);
        drawCorners(canvas);
        drawScanLine(canvas);
        drawTexts(canvas);
    }

    private void drawMask(Canvas canvas) {
        if (Color.alpha(mMaskColor) == 0) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mMaskColor);
        // Four rectangles cover everything outside the frame: full-width bands above and below it
        // and strips to its left and right.
        canvas.drawRect(0, 0, w, mFrameRect.top, mPaint);
        canvas.drawRect(0, mFrameRect.top, mFrameRect.left, mFrameRect.bottom, mPaint);
        canvas.drawRect(mFrameRect.right, mFrameRect.top, w, mFrameRect.bottom, mPaint);
        canvas.drawRect(0, mFrameRect.bottom, w, h, mPaint);
    }

    private void drawBorder(Canvas canvas) {
        if (Color.alpha(mBorderColor) == 0) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mBorderSize);
        mPaint.setColor(mBorderColor);
        canvas.drawRect(mFrameRect, mPaint);
    }

    private void drawCorners(Canvas canvas) {
        if (mHalfCornerSize <= 0 || Color.alpha(mCornerColor) == 0) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mHalfCornerSize * 2);
        mPaint.setColor(mCornerColor);
        // Insetting line positions by half the stroke keeps the thick strokes inside the frame
        // edge.
        float l = mFrameRect.left + mHalfCornerSize;
        float t = mFrameRect.top + mHalfCornerSize;
        float r = mFrameRect.right - mHalfCornerSize;
        float b = mFrameRect.bottom - mHalfCornerSize;
        float len = mCornerLineLength;
        float half = mHalfCornerSize;
        // 左上
        canvas.drawLine(l - half, t, l + len, t, mPaint);
        canvas.drawLine(l, t - half, l, t + len, mPaint);
        // 右上
        canvas.drawLine(r + half, t, r - len, t, mPaint);
        canvas.drawLine(r, t - half, r, t + len, mPaint);
        // 左下
        canvas.drawLine(l - half, b, l + len, b, mPaint);
        canvas.drawLine(l, b + half, l, b - len, mPaint);
        // 右下
        canvas.drawLine(r + half, b, r - len, b, mPaint);
        canvas.drawLine(r, b + half, r, b - len, mPaint);
    }

    private void drawScanLine(Canvas canvas) {
        // A transparent corner colour also hides the scan line, as does a stopped (null) animator.
        if (Color.alpha(mCornerColor) == 0 || mScanLineAnimator == null) {
            return;
        }
        // Keeps the line clear of the corner strokes and the border on every side.
        float margin = mHalfCornerSize * 2 + mBorderSize;
        // Progress 0 puts the line's top at frame top + margin, and 1 puts its bottom at frame
        // bottom - margin.
        float top = mFrameRect.top + margin + (mFrameRect.height() - 2 * margin - mScanLineHeight) * mScanLineProgress;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mCornerColor);
        canvas.drawRect(mFrameRect.left + margin, top, mFrameRect.right - margin, top + mScanLineHeight, mPaint);
    }

    private void drawTexts(Canvas canvas) {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float y = mFrameRect.bottom + mTextMargin;
        if (!TextUtils.isEmpty(mScanNoticeText)) {
            // Subtracting the negative ascent turns the text's top y into a baseline.
            canvas.drawText(mScanNoticeText, getWidth() / 2f, y - fm.ascent, mTextPaint);
            // When the notice is empty the flashlight hint moves up into its place.
            y += textHeight + mTextMargin / 2;
        }
        if (mFlashLightVisible) {
            String text = mFlashLightOn ? "轻触关闭" : "轻触照亮";
            float textWidth = mTextPaint.measureText(text);
            canvas.drawText(text, getWidth() / 2f, y - fm.ascent, mTextPaint);
            // The tap target is the hint text widened by mTextMargin on each side and by half of
            // it above and below.
            mFlashLightRect.set((int) (getWidth() / 2f - textWidth / 2 - mTextMargin),
                    (int) (y - mTextMargin / 2),
                    (int) (getWidth() / 2f + textWidth / 2 + mTextMargin),
                    (int) (y + textHeight + mTextMargin / 2));
        } else {
            // An empty rect makes contains return false, so a hidden hint cannot be tapped.
            mFlashLightRect.setEmpty();
        }
    }

    /** (x, y) 是否落在手电筒提示上 */
    boolean isInFlashLightArea(float x, float y) {
        // Before the first draw the rect is empty, so this stays false until the hint has been
        // drawn once.
        return mFlashLightVisible && mFlashLightRect.contains((int) x, (int) y);
    }

    void setFlashLightOn(boolean on) {
        mFlashLightOn = on;
        invalidate();
    }

    /** 开始 / 停止扫描线动画 */
    void startScanLine() {
        // Calling again while running does nothing, so at most one animator exists.
        if (mScanLineAnimator != null) {
            return;
        }
        mScanLineAnimator = ValueAnimator.ofFloat(0f, 1f);
        mScanLineAnimator.setDuration(SCAN_LINE_DURATION);
        // Repeats forever, restarting at 0, so the line sweeps top to bottom and then jumps back.
        mScanLineAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mScanLineAnimator.setInterpolator(new LinearInterpolator());
        mScanLineAnimator.addUpdateListener(animation -> {
            mScanLineProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mScanLineAnimator.start();
    }

    void stopScanLine() {
        if (mScanLineAnimator != null) {
            // Nulling the field is what drawScanLine checks to hide the line; the invalidate below
            // erases it.
            mScanLineAnimator.cancel();
            mScanLineAnimator = null;
        }
        invalidate();
    }

    /** 四角（和扫描线）的颜色 */
    public void setCornerColor(int color) {
        mCornerColor = color;
        invalidate();
    }

    /** 取景框外遮罩的颜色 */
    public void setMaskColor(int color) {
        mMaskColor = color;
        invalidate();
    }

    /** 取景框边框的颜色 */
    public void setBorderColor(int color) {
        mBorderColor = color;
        invalidate();
    }

    /** 四角线宽的一半（px），为 0 时不画四角 */
    public void setHalfCornerSize(float halfCornerSize) {
        // Negative sizes become 0, which hides the corners but not the scan line.
        mHalfCornerSize = Math.max(0f, halfCornerSize);
        invalidate();
    }

    public void setScanNoticeText(String text) {
        mScanNoticeText = text == null ? "" : text;
        invalidate();
    }

    /** 不显示手电筒提示（也就不能点它开灯） */
    public void invisibleFlashLightIcon() {
        mFlashLightVisible = false;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ensures the endlessly repeating animator stops with the view.
        stopScanLine();
        super.onDetachedFromWindow();
    }
}
