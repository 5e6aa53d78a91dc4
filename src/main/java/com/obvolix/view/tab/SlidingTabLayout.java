/*
 * Builds one TextView tab per page of a bound ViewPager inside a horizontally scrolling
 * LinearLayout, and paints dividers, an underline and a sliding indicator over them in onDraw. The
 * view listens to the pager: onPageScrolled stores the leftmost visible page and its fractional
 * offset, then recentres the strip and redraws; onPageSelected recolours titles. Tab clicks drive
 * the pager in the other direction. The indicator and the scroll position are both interpolated
 * between the current tab and the next by that offset, so they move continuously during a swipe.
 * setViewPager must come first, since notifyDataSetChanged reads the pager.
 */
package com.obvolix.view.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.obvolix.R;

/**
 * 与 ViewPager 联动的滑动标签栏：标签标题取自 PagerAdapter.getPageTitle，指示器随翻页滑动，
 * 标签多时可横向滚动，当前标签尽量滚到中间。外观可用 FlycoTabLayout 的 tl_* 属性在布局中设置。
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Values of tl_indicator_style; any value other than triangle or block is drawn as the plain
     * bar.
     */
    private static final int STYLE_NORMAL = 0;
    private static final int STYLE_TRIANGLE = 1;
    private static final int STYLE_BLOCK = 2;

    /**
     * Values of tl_textBold: never bold, bold only on the selected tab, or bold on every tab.
     */
    private static final int TEXT_BOLD_NONE = 0;
    private static final int TEXT_BOLD_WHEN_SELECT = 1;
    private static final int TEXT_BOLD_BOTH = 2;

    private final LinearLayout mTabsContainer;
    private ViewPager mViewPager;
    private OnTabSelectListener mListener;
    /**
     * Leftmost page the pager currently shows; with mCurrentPositionOffset, from 0 up to below 1,
     * it places the indicator and scroll between this tab and the next.
     */
    private int mCurrentTab;
    private float mCurrentPositionOffset;
    private int mTabCount;

    // indicator
    private final int mIndicatorStyle;
    private final int mIndicatorColor;
    private final float mIndicatorHeight;
    private final float mIndicatorWidth;
    private final float mIndicatorCornerRadius;
    private final float mIndicatorMarginLeft;
    private final float mIndicatorMarginTop;
    private final float mIndicatorMarginRight;
    private final float mIndicatorMarginBottom;
    private final int mIndicatorGravity;
    private final boolean mIndicatorWidthEqualTitle;
    // underline
    private final int mUnderlineColor;
    private final float mUnderlineHeight;
    private final int mUnderlineGravity;
    // divider
    private final int mDividerColor;
    private final float mDividerWidth;
    private final float mDividerPadding;
    // tab
    private final float mTabPadding;
    private final boolean mTabSpaceEqual;
    private final float mTabWidth;
    // title
    private final float mTextSize;
    private final int mTextSelectColor;
    private final int mTextUnselectColor;
    private final int mTextBold;
    private final boolean mTextAllCaps;

    private final Paint mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextMeasurePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mIndicatorRect = new RectF();
    private final Path mTrianglePath = new Path();
    /**
     * Last target applied by scrollToCurrentTab, used to skip repeated scrollTo calls with the
     * same value during a swipe.
     */
    private int mLastScrollX;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // fillViewport stretches the tab container to at least this view's width, which
        // equal-width tabs need so their weights share the space; willNotDraw must be false or
        // onDraw, which paints every decoration, would be skipped.
        setFillViewport(true);
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
        setHorizontalScrollBarEnabled(false);

        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        int themeColor = ContextCompat.getColor(context, R.color.color_theme);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlidingTabLayout);
        mIndicatorStyle = ta.getInt(R.styleable.SlidingTabLayout_tl_indicator_style, STYLE_NORMAL);
        mIndicatorColor = ta.getColor(R.styleable.SlidingTabLayout_tl_indicator_color, themeColor);
        // Several defaults are -1dp, a negative marker: a negative indicator height in block style
        // fills the view height minus the top and bottom margins, a negative width spans the whole
        // tab, and a negative corner radius in block style becomes half the block height. The
        // triangle defaults to 4dp high and 10dp wide.
        mIndicatorHeight = ta.getDimension(R.styleable.SlidingTabLayout_tl_indicator_height,
                dp2px(mIndicatorStyle == STYLE_TRIANGLE ? 4 : (mIndicatorStyle == STYLE_BLOCK ? -1 : 2)));
        mIndicatorWidth = ta.getDimension(R.styleable.SlidingTabLayout_tl_indicator_width,
                dp2px(mIndicatorStyle == STYLE_TRIANGLE ? 10 : -1));
        mIndicatorCornerRadius = ta.getDimension(R.styleable.SlidingTabLayout_tl_indicator_corner_radius,
                dp2px(mIndicatorStyle == STYLE_BLOCK ? -1 : 0));
        mIndicatorMarginLeft = ta.getDimension(R.styleable.SlidingTabLayout_tl_indicator_margin_left, 0);
        mIndicatorMarginTop = ta.getDimension(R.styleable.SlidingTabLayout_tl_indicator_margin_top,
                dp2px(mIndicatorStyle == STYLE_BLOCK ? 7 : 0));
        mIndicatorMarginRight = ta.getDimension(R.styleable.SlidingTabLayout_tl_indicator_margin_right, 0);
        mIndicatorMarginBottom = ta.getDimension(R.styleable.SlidingTabLayout_tl_indicator_margin_bottom,
                dp2px(mIndicatorStyle == STYLE_BLOCK ? 7 : 0));
        mIndicatorGravity = ta.getInt(R.styleable.SlidingTabLayout_tl_indicator_gravity, Gravity.BOTTOM);
        mIndicatorWidthEqualTitle = ta.getBoolean(R.styleable.SlidingTabLayout_tl_indicator_width_equal_title, false);

        mUnderlineColor = ta.getColor(R.styleable.SlidingTabLayout_tl_underline_color,
                ContextCompat.getColor(context, R.color.effort_title_bar_line));
        mUnderlineHeight = ta.getDimension(R.styleable.SlidingTabLayout_tl_underline_height, 0);
        mUnderlineGravity = ta.getInt(R.styleable.SlidingTabLayout_tl_underline_gravity, Gravity.BOTTOM);

        mDividerColor = ta.getColor(R.styleable.SlidingTabLayout_tl_divider_color,
                ContextCompat.getColor(context, R.color.effort_title_bar_line));
        mDividerWidth = ta.getDimension(R.styleable.SlidingTabLayout_tl_divider_width, 0);
        mDividerPadding = ta.getDimension(R.styleable.SlidingTabLayout_tl_divider_padding, dp2px(12));

        mTextSize = ta.getDimension(R.styleable.SlidingTabLayout_tl_textsize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        mTextSelectColor = ta.getColor(R.styleable.SlidingTabLayout_tl_textSelectColor, themeColor);
        mTextUnselectColor = ta.getColor(R.styleable.SlidingTabLayout_tl_textUnselectColor,
                ContextCompat.getColor(context, R.color.color_black));
        mTextBold = ta.getInt(R.styleable.SlidingTabLayout_tl_textBold, TEXT_BOLD_WHEN_SELECT);
        mTextAllCaps = ta.getBoolean(R.styleable.SlidingTabLayout_tl_textAllCaps, false);

        mTabSpaceEqual = ta.getBoolean(R.styleable.SlidingTabLayout_tl_tab_space_equal, false);
        mTabWidth = ta.getDimension(R.styleable.SlidingTabLayout_tl_tab_width, dp2px(-1));
        // Tabs get 16dp side padding by default only when they size to their text; equal-width and
        // fixed-width tabs default to none.
        mTabPadding = ta.getDimension(R.styleable.SlidingTabLayout_tl_tab_padding,
                mTabSpaceEqual || mTabWidth > 0 ? dp2px(0) : dp2px(16));
        ta.recycle();
    }

    /**
     * 绑定 ViewPager，按其适配器生成标签；之后翻页与点击标签相互联动
     */
    public void setViewPager(ViewPager viewPager) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        // Detaching from the previous pager first keeps a pager that was bound earlier from still
        // moving this strip.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /**
     * 按 ViewPager 适配器的标题重建标签
     */
    public void notifyDataSetChanged() {
        // Reads mViewPager, so setViewPager must already have run; a null adapter yields no tabs,
        // and a null title becomes an empty tab so tab indices still match page indices.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        mTabCount = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < mTabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        // Styles are applied after every tab exists, and the scroll is posted because the new tabs
        // have no left or width until the next layout pass.
        mCurrentTab = mViewPager.getCurrentItem();
        mCurrentPositionOffset = 0;
        updateTabStyles();
        updateTabSelection(mCurrentTab);
        post(this::scrollToCurrentTab);
    }

    private void addTab(final int position, String title) {
        TextView tabView = new TextView(getContext());
        tabView.setGravity(Gravity.CENTER);
        tabView.setSingleLine(true);
        tabView.setText(mTextAllCaps ? title.toUpperCase() : title);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the tab already shown reports a reselect; any other tab switches the
                // pager, whose onPageSelected callback recolours the titles, and then reports the
                // selection.
                if (mViewPager.getCurrentItem() != position) {
                    mViewPager.setCurrentItem(position);
                    if (mListener != null) {
                        mListener.onTabSelect(position);
                    }
                } else if (mListener != null) {
                    mListener.onTabReselect(position);
                }
            }
        });
        LinearLayout.LayoutParams params;
        // Equal spacing wins over a fixed width: zero width plus weight 1 splits the container
        // evenly, while a fixed width is truncated to whole pixels.
        if (mTabSpaceEqual) {
            params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        } else if (mTabWidth > 0) {
            params = new LinearLayout.LayoutParams((int) mTabWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        } else {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
        }
        mTabsContainer.addView(tabView, position, params);
    }

    /**
     * Sets every per-tab property that comes from attributes; updateTabSelection later changes
     * only colour and, in select-only bold mode, the bold flag, so every-tab bold set here is
     * kept.
     */
    private void updateTabStyles() {
        for (int i = 0; i < mTabCount; i++) {
            TextView tabView = (TextView) mTabsContainer.getChildAt(i);
            tabView.setPadding((int) mTabPadding, 0, (int) mTabPadding, 0);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tabView.setTextColor(i == mCurrentTab ? mTextSelectColor : mTextUnselectColor);
            tabView.getPaint().setFakeBoldText(mTextBold == TEXT_BOLD_BOTH
                    || (mTextBold == TEXT_BOLD_WHEN_SELECT && i == mCurrentTab));
        }
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < mTabCount; i++) {
            TextView tabView = (TextView) mTabsContainer.getChildAt(i);
            boolean selected = i == position;
            tabView.setTextColor(selected ? mTextSelectColor : mTextUnselectColor);
            if (mTextBold == TEXT_BOLD_WHEN_SELECT) {
                tabView.getPaint().setFakeBoldText(selected);
            }
            tabView.invalidate();
        }
    }

    /**
     * 把当前标签（含翻页偏移）滚到中间
     */
    private void scrollToCurrentTab() {
        // Nothing to do before tabs exist, or while the stored page index lies past the tabs that
        // were built.
        if (mTabCount <= 0 || mCurrentTab >= mTabsContainer.getChildCount()) {
            return;
        }
        View current = mTabsContainer.getChildAt(mCurrentTab);
        float left = current.getLeft();
        float width = current.getWidth();
        // Example: current tab left 100 width 80, next tab left 180 width 120, offset 0.5 give
        // left 140 and width 100, centre 190; in a 360-pixel-wide view the target is 190 - 180 =
        // 10. HorizontalScrollView clamps the target to its scroll range, so tabs near either end
        // settle at that end.
        if (mCurrentPositionOffset > 0 && mCurrentTab < mTabCount - 1) {
            View next = mTabsContainer.getChildAt(mCurrentTab + 1);
            left += (next.getLeft() - current.getLeft()) * mCurrentPositionOffset;
            width += (next.getWidth() - current.getWidth()) * mCurrentPositionOffset;
        }
        int newScrollX = (int) (left + width / 2f - getWidth() / 2f);
        if (newScrollX != mLastScrollX) {
            mLastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // mCurrentTab follows the pager here rather than in onPageSelected; invalidate makes
        // onDraw move the indicator by the same offset.
        mCurrentTab = position;
        mCurrentPositionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Only recolours titles; the indicator position comes from onPageScrolled.
        updateTabSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Computes only the horizontal extent, in container coordinates; onDraw adds padding and
     * margins and chooses the vertical extent.
     */
    private void calcIndicatorRect() {
        View current = mTabsContainer.getChildAt(mCurrentTab);
        float left = current.getLeft();
        float right = current.getRight();
        float textWidth = measureTitle((TextView) current);
        if (mCurrentPositionOffset > 0 && mCurrentTab < mTabCount - 1) {
            View next = mTabsContainer.getChildAt(mCurrentTab + 1);
            left += (next.getLeft() - left) * mCurrentPositionOffset;
            right += (next.getRight() - right) * mCurrentPositionOffset;
            textWidth += (measureTitle((TextView) next) - textWidth) * mCurrentPositionOffset;
        }
        float indicatorLeft = left;
        float indicatorRight = right;
        // Title width applies only to the plain style; otherwise a non-negative mIndicatorWidth
        // gives a fixed width centred on the tab, and the -1dp default keeps the full interpolated
        // tab span.
        if (mIndicatorStyle == STYLE_NORMAL && mIndicatorWidthEqualTitle) {
            float center = (left + right) / 2f;
            indicatorLeft = center - textWidth / 2f;
            indicatorRight = center + textWidth / 2f;
        } else if (mIndicatorWidth >= 0) {
            float center = (left + right) / 2f;
            indicatorLeft = center - mIndicatorWidth / 2f;
            indicatorRight = center + mIndicatorWidth / 2f;
        }
        mIndicatorRect.left = indicatorLeft;
        mIndicatorRect.right = indicatorRight;
    }

    /**
     * Uses a separate paint at the configured size, so fake bold on the tab's own paint does not
     * change the width; the text is already upper-cased when all-caps is on.
     */
    private float measureTitle(TextView tabView) {
        mTextMeasurePaint.setTextSize(mTextSize);
        return mTextMeasurePaint.measureText(tabView.getText().toString());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Also skips the layout-editor preview, and guards the same out-of-range index case as
        // scrollToCurrentTab.
        if (isInEditMode() || mTabCount <= 0 || mCurrentTab >= mTabsContainer.getChildCount()) {
            return;
        }
        int height = getHeight();
        // The canvas here is already shifted by the scroll, so tab positions are used as they are,
        // offset only by the left padding that places the container.
        int paddingLeft = getPaddingLeft();

        // 标签间竖线
        if (mDividerWidth > 0) {
            mDividerPaint.setStrokeWidth(mDividerWidth);
            mDividerPaint.setColor(mDividerColor);
            // No divider after the last tab.
            for (int i = 0; i < mTabCount - 1; i++) {
                View tab = mTabsContainer.getChildAt(i);
                canvas.drawLine(paddingLeft + tab.getRight(), mDividerPadding,
                        paddingLeft + tab.getRight(), height - mDividerPadding, mDividerPaint);
            }
        }

        // 底线/顶线
        if (mUnderlineHeight > 0) {
            mRectPaint.setColor(mUnderlineColor);
            // Any gravity other than BOTTOM puts the line at the top.
            float top = mUnderlineGravity == Gravity.BOTTOM ? height - mUnderlineHeight : 0;
            canvas.drawRect(paddingLeft, top, mTabsContainer.getWidth() + paddingLeft,
                    top + mUnderlineHeight, mRectPaint);
        }

        // 指示器
        calcIndicatorRect();
        mRectPaint.setColor(mIndicatorColor);
        float left = paddingLeft + mIndicatorRect.left + mIndicatorMarginLeft;
        float right = paddingLeft + mIndicatorRect.right - mIndicatorMarginRight;
        // The triangle uses the margins only through the shift of its centre; its base sits on the
        // bottom edge and is mIndicatorWidth wide.
        if (mIndicatorStyle == STYLE_TRIANGLE) {
            if (mIndicatorHeight > 0) {
                float center = (left + right) / 2f;
                mTrianglePath.reset();
                mTrianglePath.moveTo(center - mIndicatorWidth / 2f, height);
                mTrianglePath.lineTo(center, height - mIndicatorHeight);
                mTrianglePath.lineTo(center + mIndicatorWidth / 2f, height);
                mTrianglePath.close();
                canvas.drawPath(mTrianglePath, mRectPaint);
            }
        } else if (mIndicatorStyle == STYLE_BLOCK) {
            // Example: a 44dp view with the 7dp default margins gives a 30dp block, and the
            // default negative radius becomes 15dp; a radius larger than half the block height is
            // also clamped to half.
            float blockHeight = mIndicatorHeight < 0
                    ? height - mIndicatorMarginTop - mIndicatorMarginBottom : mIndicatorHeight;
            if (blockHeight > 0) {
                float radius = mIndicatorCornerRadius < 0 || mIndicatorCornerRadius > blockHeight / 2f
                        ? blockHeight / 2f : mIndicatorCornerRadius;
                RectF rect = new RectF(left, mIndicatorMarginTop, right, mIndicatorMarginTop + blockHeight);
                canvas.drawRoundRect(rect, radius, radius, mRectPaint);
            }
        } else if (mIndicatorHeight > 0) {
            // The bar uses the bottom margin when gravity is BOTTOM and the top margin for any
            // other value.
            float top = mIndicatorGravity == Gravity.BOTTOM
                    ? height - mIndicatorHeight - mIndicatorMarginBottom
                    : mIndicatorMarginTop;
            RectF rect = new RectF(left, top, right, top + mIndicatorHeight);
            canvas.drawRoundRect(rect, mIndicatorCornerRadius, mIndicatorCornerRadius, mRectPaint);
        }
    }

    /**
     * Negative inputs stay negative, which is how the -1 markers above survive conversion.
     */
    private float dp2px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }
}
