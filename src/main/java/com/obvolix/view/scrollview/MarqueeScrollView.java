/*
 * Shows one line of a text list at a time and steps upward through it on a timer. rebuildLines
 * puts one TextView for each text in a vertical LinearLayout. applyLineHeight then makes each line
 * as tall as the visible area, so scrolling by one line height brings the next text into view.
 * mScrollTask posts itself again every INTERVAL while mRunning is true. Attaching, detaching and
 * setTextList restart or drop the pending task.
 */
package com.obvolix.view.scrollview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvolix.bean.ImageViewPagerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告滚动：每次显示一行公告，每隔 3 秒向上滚动一行，滚到最后一行后接回第一行循环。
 * 只有一条公告时不滚动。不响应手动滑动。
 */
public class MarqueeScrollView extends ScrollView {

    private static final long INTERVAL = 3000;
    private static final int TEXT_COLOR = Color.parseColor("#333333");

    private final LinearLayout mContainer;
    private final List<String> mTexts = new ArrayList<>();
    /**
     * This is the line currently scrolled to, from 0 up to the text count; the top value is the
     * appended copy of the first text.
     */
    private int mCurrentIndex = 0;
    /**
     * Only startAnim and stopAnim change this flag. Detaching drops the pending task but keeps the
     * flag, so reattaching resumes the scrolling.
     */
    private boolean mRunning = false;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            // Returning without posting again ends the loop; a later startAnim, reattach or new
            // list posts the task again.
            if (!mRunning || mTexts.size() <= 1) {
                return;
            }
            int lineHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            // Before layout gives the view a height, the step is skipped but the task still posts
            // itself, so it tries again after the next interval.
            if (lineHeight > 0) {
                mCurrentIndex++;
                if (mCurrentIndex > mTexts.size()) {
                    // 已停在末尾复制的第一行上：无动画跳回真正的第一行，再滚下一行
                    scrollTo(0, 0);
                    mCurrentIndex = 1;
                }
                smoothScrollTo(0, mCurrentIndex * lineHeight);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public MarqueeScrollView(Context context) {
        this(context, null);
    }

    public MarqueeScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置公告列表，显示每条的标题（bannerName），没有标题时显示内容（content）
     */
    public void setTextList(List<ImageViewPagerBean.ListBean> list) {
        mTexts.clear();
        if (list != null) {
            for (ImageViewPagerBean.ListBean bean : list) {
                if (bean == null) {
                    continue;
                }
                String text = !TextUtils.isEmpty(bean.getBannerName()) ? bean.getBannerName() : bean.getContent();
                if (!TextUtils.isEmpty(text)) {
                    mTexts.add(text);
                }
            }
        }
        // The scroll goes back to the top because the old offset may lie past the end of a shorter
        // list.
        mCurrentIndex = 0;
        scrollTo(0, 0);
        requestLayout();
        rebuildLines();
        // Restarting the delay gives the new first line a full interval before the first step.
        if (mRunning) {
            removeCallbacks(mScrollTask);
            postDelayed(mScrollTask, INTERVAL);
        }
    }

    private void rebuildLines() {
        mContainer.removeAllViews();
        for (String text : mTexts) {
            mContainer.addView(createLine(text));
        }
        // 末尾复制第一行，滚到最后一行后无缝接回第一行
        if (mTexts.size() > 1) {
            mContainer.addView(createLine(mTexts.get(0)));
        }
        // This is posted so it runs after layout; until then the new lines keep the height they
        // wrap to.
        post(this::applyLineHeight);
    }

    private TextView createLine(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(TEXT_COLOR);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }

    /**
     * 每行高度等于本控件的可见高度
     */
    private void applyLineHeight() {
        int lineHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The height is zero before the first layout; onSizeChanged posts this again once the
        // height is known.
        if (lineHeight <= 0) {
            return;
        }
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, lineHeight);
            mContainer.getChildAt(i).setLayoutParams(params);
        }
        scrollTo(0, mCurrentIndex * lineHeight);
    }

    /**
     * At xhdpi (density 2) with no padding, 24dp gives (int)(48 + 0.5) = 48 px. An AT_MOST limit
     * of 40 gives 40 and UNSPECIFIED gives 48, and either one becomes an EXACTLY spec for the
     * ScrollView.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 未给定确切高度时只占一行高度
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int lineHeight = (int) (24 * getResources().getDisplayMetrics().density + 0.5f)
                    + getPaddingTop() + getPaddingBottom();
            int size = MeasureSpec.getSize(heightMeasureSpec);
            int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
                    ? Math.min(lineHeight, size) : lineHeight;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h != oldh) {
            post(this::applyLineHeight);
        }
    }

    /**
     * 开始滚动
     */
    public void startAnim() {
        mRunning = true;
        // Removing the task first keeps repeated calls from running two loops at once.
        removeCallbacks(mScrollTask);
        postDelayed(mScrollTask, INTERVAL);
    }

    /**
     * 停止滚动
     */
    public void stopAnim() {
        mRunning = false;
        removeCallbacks(mScrollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            removeCallbacks(mScrollTask);
            postDelayed(mScrollTask, INTERVAL);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Neither intercepting nor handling touches means the user cannot drag the list; the
        // events are left unconsumed.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
