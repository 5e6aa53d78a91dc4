// Stand-in for Android-PickerView's wheel (com.contrarywind:wheelview, not served): a vertical wheel
// drawn on a canvas. Drag or fling it, or tap an item, and it settles on one item, which is drawn in
// the centre colour between two divider lines; the others fade outwards. OnItemSelectedListener hears
// the item it settles on. Items come from a WheelAdapter; an optional label follows the centre item.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {

    /** How the lines around the centre item are drawn. */
    public enum DividerType { FILL, WRAP, CIRCLE }

    private WheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;

    private int currentItem;
    /** Scroll position in items: the item at the centre is round(position). */
    private float position;
    private boolean cyclic = true;
    private String label;
    private boolean centerLabel = true;
    private int gravity = Gravity.CENTER;
    private int textXOffset;
    private int itemsVisible = 11;
    private boolean alphaGradient;
    private float lineSpacingMultiplier = 1.6f;
    private int textColorOut = 0xFFa8a8a8;
    private int textColorCenter = 0xFF2a2a2a;
    private int dividerColor = 0xFFd5d5d5;
    private DividerType dividerType = DividerType.FILL;

    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();

    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private float downY;
    private float lastY;
    private boolean dragging;
    private float itemHeight;
    /** A scroll to an item is running; when it ends the wheel settles there. */
    private boolean snapping;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        setTextSize(18);
        dividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density * 0.5f));
        dividerPaint.setStyle(Paint.Style.STROKE);
        applyColors();
    }

    //<editor-fold desc="settings">
    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        setCurrentItemInternal(Math.min(currentItem, Math.max(0, getItemsCount() - 1)));
        requestLayout();
        invalidate();
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /** Moves to the item at once, without telling the listener. */
    public void setCurrentItem(int currentItem) {
        scroller.forceFinished(true);
        setCurrentItemInternal(currentItem);
        invalidate();
    }

    private void setCurrentItemInternal(int item) {
        int count = getItemsCount();
        currentItem = count == 0 ? 0 : Math.max(0, Math.min(item, count - 1));
        position = currentItem;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /** true: the label is drawn once, after the centre item; false: after every item. */
    public void isCenterLabel(boolean isCenterLabel) {
        this.centerLabel = isCenterLabel;
        invalidate();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    /** Text size in dp. */
    public final void setTextSize(float size) {
        if (size > 0) {
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
            outPaint.setTextSize(px);
            centerPaint.setTextSize(px);
            requestLayout();
            invalidate();
        }
    }

    public void setTextXOffset(int textXOffset) {
        this.textXOffset = textXOffset;
        invalidate();
    }

    /** Number of visible items besides the centre one (made odd, as the centre needs equal sides). */
    public void setItemsVisibleCount(int visibleCount) {
        if (visibleCount % 2 == 0) {
            visibleCount += 1;
        }
        this.itemsVisible = Math.max(3, visibleCount + 2);
        requestLayout();
        invalidate();
    }

    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        invalidate();
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        if (lineSpacingMultiplier != 0) {
            this.lineSpacingMultiplier = Math.max(1.0f, Math.min(4.0f, lineSpacingMultiplier));
            requestLayout();
            invalidate();
        }
    }

    public void setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        applyColors();
    }

    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        applyColors();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        applyColors();
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType == null ? DividerType.FILL : dividerType;
        invalidate();
    }

    private void applyColors() {
        outPaint.setColor(textColorOut);
        centerPaint.setColor(textColorCenter);
        dividerPaint.setColor(dividerColor);
        invalidate();
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }
    //</editor-fold>

    //<editor-fold desc="measure and draw">
    private float measureItemHeight() {
        Paint.FontMetrics metrics = centerPaint.getFontMetrics();
        return (metrics.descent - metrics.ascent) * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        itemHeight = measureItemHeight();
        int maxTextWidth = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            maxTextWidth = Math.max(maxTextWidth, (int) centerPaint.measureText(itemText(i, true)));
        }
        int wantedWidth = maxTextWidth + getPaddingLeft() + getPaddingRight() + (int) (itemHeight / 2);
        int wantedHeight = (int) (itemHeight * (itemsVisible - 2)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    private String itemText(int index, boolean withLabel) {
        Object item = adapter == null ? null : adapter.getItem(index);
        String text = item == null ? "" : String.valueOf(item);
        if (withLabel && label != null && !label.isEmpty()) {
            text = text + label;
        }
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        itemHeight = measureItemHeight();
        float centerY = getHeight() / 2f;
        float halfItem = itemHeight / 2f;
        int width = getWidth();

        int centerIndex = Math.round(position);
        int half = itemsVisible / 2;
        for (int offset = -half; offset <= half; offset++) {
            int index = centerIndex + offset;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float itemCenter = centerY + (centerIndex + offset - position) * itemHeight;
            float distance = Math.abs(itemCenter - centerY);
            boolean isCenter = distance < halfItem;
            Paint paint = isCenter ? centerPaint : outPaint;
            if (alphaGradient && !isCenter) {
                float fraction = Math.min(1f, distance / (half * itemHeight + 1));
                paint.setAlpha((int) (255 * (1f - fraction * 0.8f)));
            } else {
                paint.setAlpha((isCenter ? textColorCenter : textColorOut) >>> 24);
            }
            String text = itemText(index, !centerLabel);
            paint.getTextBounds(text, 0, text.length(), textBounds);
            float textWidth = paint.measureText(text);
            float x;
            int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.LEFT || horizontal == Gravity.START) {
                x = getPaddingLeft();
            } else if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) {
                x = width - getPaddingRight() - textWidth;
            } else {
                x = (width - textWidth) / 2f;
            }
            x += textXOffset;
            float baseline = itemCenter - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(text, x, baseline, paint);
            if (isCenter && centerLabel && label != null && !label.isEmpty()) {
                canvas.drawText(label, x + textWidth + paint.getTextSize() / 6f, baseline, centerPaint);
            }
        }
        outPaint.setAlpha(255);
        centerPaint.setAlpha(255);

        float top = centerY - halfItem;
        float bottom = centerY + halfItem;
        if (dividerType == DividerType.CIRCLE) {
            canvas.drawCircle(width / 2f, centerY, Math.max(halfItem, centerPaint.measureText(itemText(currentItem, !centerLabel)) / 2f + 8), dividerPaint);
        } else if (dividerType == DividerType.WRAP) {
            float textWidth = centerPaint.measureText(itemText(currentItem, true));
            float left = Math.max(0, (width - textWidth) / 2f - 12);
            float right = Math.min(width, (width + textWidth) / 2f + 12);
            canvas.drawLine(left, top, right, top, dividerPaint);
            canvas.drawLine(left, bottom, right, bottom, dividerPaint);
        } else {
            canvas.drawLine(0, top, width, top, dividerPaint);
            canvas.drawLine(0, bottom, width, bottom, dividerPaint);
        }
    }

    //</editor-fold>

    //<editor-fold desc="touch and scrolling">
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float h = itemHeight > 0 ? itemHeight : measureItemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downY = lastY = event.getY();
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    position = clampPosition(position + (lastY - y) / h);
                    invalidate();
                }
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // a tap on an item above or below the centre brings it to the centre
                    int steps = Math.round((event.getY() - getHeight() / 2f) / h);
                    smoothScrollTo(Math.round(position) + steps, h);
                } else {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocity = velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        int startPx = (int) (position * h);
                        int minPx = cyclic ? Integer.MIN_VALUE / 2 : 0;
                        int maxPx = cyclic ? Integer.MAX_VALUE / 2 : (int) ((getItemsCount() - 1) * h);
                        scroller.fling(0, startPx, 0, (int) -velocity, 0, 0, minPx, maxPx);
                        postInvalidateOnAnimation();
                    } else {
                        smoothScrollTo(Math.round(position), h);
                    }
                }
                releaseTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                smoothScrollTo(Math.round(position), h);
                releaseTracker();
                return true;
            default:
                return true;
        }
    }

    private void releaseTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        dragging = false;
    }

    private float clampPosition(float value) {
        if (cyclic) {
            return value;
        }
        return Math.max(0, Math.min(value, getItemsCount() - 1));
    }

    private void smoothScrollTo(int target, float h) {
        if (!cyclic) {
            target = Math.max(0, Math.min(target, getItemsCount() - 1));
        }
        int startPx = Math.round(position * h);
        int endPx = Math.round(target * h);
        if (startPx == endPx) {
            settle(target);
            return;
        }
        scroller.startScroll(0, startPx, 0, endPx - startPx, 250);
        snapping = true;
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            float h = itemHeight > 0 ? itemHeight : measureItemHeight();
            position = clampPosition(scroller.getCurrY() / h);
            postInvalidateOnAnimation();
            return;
        }
        if (!dragging && position != Math.round(position)) {
            // a fling has ended between two items: move onto the nearer one
            float h = itemHeight > 0 ? itemHeight : measureItemHeight();
            smoothScrollTo(Math.round(position), h);
        } else if (snapping || (!dragging && Math.round(position) != currentItem)) {
            snapping = false;
            settle(Math.round(position));
        }
    }

    private void settle(int target) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int index = cyclic ? ((target % count) + count) % count : Math.max(0, Math.min(target, count - 1));
        position = index;
        invalidate();
        if (index != currentItem) {
            currentItem = index;
            if (onItemSelectedListener != null) {
                // The listener is called at once, inside this call, in this stub;
                // Android-PickerView's WheelView posts the call with a delay of about 200 ms
                // instead.
                onItemSelectedListener.onItemSelected(index);
            }
        }
    }
    //</editor-fold>
}
