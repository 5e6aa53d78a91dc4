/*
 * Paints a filled rounded shape in the theme colour behind centred white single-line text, with a
 * radius of half the shorter side. setBadgeCount shows a capped count and setHighLightMode
 * switches to a fixed 8dp square holding only the filled shape; both request layout because the
 * size changes with the text.
 */
package com.obvolix.view.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.obvolix.R;

/**
 * 数量角标：主题色（color_theme）底白字，一位数是圆形，多位数是胶囊形，超过99显示"99+"。
 * 高亮模式只显示一个小红点，不显示数字。
 */
public class MaterialBadgeTextView extends AppCompatTextView {

    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mDotSize;
    private boolean mHighLightMode = false;

    public MaterialBadgeTextView(Context context) {
        this(context, null);
    }

    public MaterialBadgeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MaterialBadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // 8dp rounded to the nearest pixel.
        mDotSize = (int) (8 * density + 0.5f);
        mBadgePaint.setColor(ContextCompat.getColor(context, R.color.color_theme));
        mBadgePaint.setStyle(Paint.Style.FILL);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setIncludeFontPadding(false);
        setSingleLine(true);
        int horizontal = (int) (4 * density + 0.5f);
        int vertical = (int) (1 * density + 0.5f);
        // The default 4dp by 1dp padding applies only when the layout gave no horizontal padding.
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(horizontal, vertical, horizontal, vertical);
        }
    }

    /**
     * 设置数量，0及以下时隐藏
     */
    public void setBadgeCount(int count) {
        setBadgeCount(count, true);
    }

    /**
     * @param goneWhenZero 数量为0及以下时是否隐藏；不隐藏时显示"0"
     */
    public void setBadgeCount(int count, boolean goneWhenZero) {
        mHighLightMode = false;
        // Zero and negative counts both show "0"; example: -3 with goneWhenZero false gives a
        // visible "0", and 150 gives "99+".
        if (count <= 0) {
            setText("0");
            setVisibility(goneWhenZero ? GONE : VISIBLE);
        } else {
            setText(count > 99 ? "99+" : String.valueOf(count));
            setVisibility(VISIBLE);
        }
        requestLayout();
        invalidate();
    }

    /**
     * 高亮模式：只显示小红点
     */
    public void setHighLightMode() {
        mHighLightMode = true;
        setText("");
        setVisibility(VISIBLE);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mHighLightMode) {
            // Highlight mode ignores the parent's measure specs.
            setMeasuredDimension(mDotSize, mDotSize);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 宽度不小于高度，一位数时为正圆
        int height = getMeasuredHeight();
        if (getMeasuredWidth() < height) {
            setMeasuredDimension(height, height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        // Example: a 20x20 badge gets radius 10, a circle; a 32x20 badge also gets 10, a capsule;
        // in highlight mode the 8dp square becomes a dot.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawRoundRect(mRect, radius, radius, mBadgePaint);
        if (!mHighLightMode) {
            super.onDraw(canvas);
        }
    }
}
