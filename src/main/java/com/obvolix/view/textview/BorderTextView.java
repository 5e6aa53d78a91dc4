/*
 * Draws a 1dp stroke around the full view bounds, with ends rounded by half the height, and then
 * lets the text draw over it. The stroke colour is read on every draw, so it follows text colour
 * changes until setStrokeColor fixes it.
 */
package com.obvolix.view.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * 带圆角描边的文字按钮：描边宽 1dp，圆角为高度的一半（胶囊形）。
 * 描边颜色默认跟随文字颜色，setStrokeColor 可单独指定。
 */
public class BorderTextView extends AppCompatTextView {

    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mStrokeWidth;
    /** 0 表示未单独指定，跟随文字颜色 */
    private int mStrokeColor = 0;
    /**
     * The flag, not the colour value, decides whether the stroke colour is overridden, so a
     * resource that resolves to 0 (transparent) still takes effect.
     */
    private boolean mStrokeColorSet = false;

    public BorderTextView(Context context) {
        this(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStrokeWidth = getResources().getDisplayMetrics().density;
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(mStrokeWidth);
    }

    /**
     * @param colorRes 描边颜色资源id，如 R.color.color_theme
     */
    public void setStrokeColor(@ColorRes int colorRes) {
        mStrokeColor = ContextCompat.getColor(getContext(), colorRes);
        mStrokeColorSet = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the path, so insetting by half its width keeps the whole line
        // inside the view instead of clipping half of it away.
        float half = mStrokeWidth / 2f;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        float radius = mRect.height() / 2f;
        mStrokePaint.setColor(mStrokeColorSet ? mStrokeColor : getCurrentTextColor());
        canvas.drawRoundRect(mRect, radius, radius, mStrokePaint);
        super.onDraw(canvas);
    }
}
