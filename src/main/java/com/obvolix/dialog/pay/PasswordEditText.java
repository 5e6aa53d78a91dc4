/*
 * A numeric EditText that hides its own text and draws six cells, one dot per entered digit. A
 * length filter caps input at six characters. onTextChanged reports the full string to the
 * listener once the sixth digit is added. onDraw redraws the border, dividers and dots from the
 * current text length, so the display follows every edit.
 */
package com.obvolix.dialog.pay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 支付密码输入框：6 位数字，画成 6 个格子，每输入一位显示一个圆点（不显示明文），
 * 输满 6 位时回调 PasswordFullListener。
 */
public class PasswordEditText extends AppCompatEditText {

    private static final int PASSWORD_LENGTH = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Pixels per dp, used for stroke width and corner radius so lines look the same on every
     * screen density.
     */
    private final float density;

    private PasswordFullListener passwordFullListener;

    public interface PasswordFullListener {
        void passwordFull(String password);
    }

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Caps the text at six, which is what lets the length == 6 check in onTextChanged mean
        // "full".
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        setCursorVisible(false);
        setLongClickable(false);
        setTextIsSelectable(false);
        // 文字本身不画，由 onDraw 画格子和圆点
        setTextColor(Color.TRANSPARENT);
        setBackground(null);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.parseColor("#D5D5D5"));
        dividerPaint.setStrokeWidth(density);
        dividerPaint.setColor(Color.parseColor("#D5D5D5"));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.BLACK);
    }

    public void setPasswordFullListener(PasswordFullListener passwordFullListener) {
        this.passwordFullListener = passwordFullListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Requiring lengthAfter > lengthBefore fires only when characters were added, so replacing
        // one digit of a full entry (1 before, 1 after) does not report again.
        if (text != null && text.length() == PASSWORD_LENGTH && lengthAfter > lengthBefore
                && passwordFullListener != null) {
            passwordFullListener.passwordFull(text.toString());
        }
    }

    /**
     * super.onDraw is not called, so the text and cursor are never drawn; only cells and dots
     * appear.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Insets the border by half the stroke width so the outer half of the line is not clipped
        // at the view edges.
        float half = borderPaint.getStrokeWidth() / 2;
        rect.set(half, half, width - half, height - half);
        canvas.drawRoundRect(rect, 4 * density, 4 * density, borderPaint);
        // Splits the width evenly, e.g. width 600 gives 100 px cells with dividers at x = 100,
        // 200, 300, 400, 500.
        float cellWidth = (float) width / PASSWORD_LENGTH;
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            canvas.drawLine(cellWidth * i, 0, cellWidth * i, height, dividerPaint);
        }
        int length = getText() == null ? 0 : getText().length();
        // Sized from the smaller cell side, e.g. 100 px cells at 80 px height give a radius of 10.
        float radius = Math.min(cellWidth, height) / 8f;
        for (int i = 0; i < length; i++) {
            // Centers dot i in cell i, e.g. the third dot (i = 2) of 100 px cells sits at x = 250.
            canvas.drawCircle(cellWidth * i + cellWidth / 2, height / 2f, radius, dotPaint);
        }
    }
}
