/*
 * Draws a square bubble: a translucent dark circle with the current text centred in bold white;
 * setText stores the text (null becomes empty) and redraws, and nothing at all is drawn while the
 * text is empty.
 */
package com.obvolix.util.quicksidebar.tipsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * 字母索引的提示气泡：圆形底色，中间是当前字母。宽度随父布局，高度等于宽度。
 */
public class QuickSideBarTipsItemView extends View {

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";

    public QuickSideBarTipsItemView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackgroundPaint.setColor(Color.parseColor("#99000000"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height ignores its own spec and copies the measured width, so the bubble stays square
        // whatever height the layout offers.
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(mText)) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, size / 2f, mBackgroundPaint);
        // Text size is half the diameter, so the letter scales with the bubble.
        mTextPaint.setTextSize(size / 2f);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Subtracting the midpoint of ascent and descent centres the glyphs vertically: with
        // ascent -40 and descent 10 the baseline sits 15px below the centre.
        float baseline = cy - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(mText, cx, baseline, mTextPaint);
    }
}
