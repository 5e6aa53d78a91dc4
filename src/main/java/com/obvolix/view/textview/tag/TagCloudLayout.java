/*
 * Lays out the views produced by a BaseAdapter in rows from left to right, starting a new row when
 * the next child would pass the available width. Setting an adapter, or any change that adapter
 * reports through the registered observer, rebuilds every child in drawLayout. Each child gets a
 * click handler that reports its adapter position. onMeasure and onLayout walk the children with
 * the same wrap rule and the same fixed spacing, so the measured height matches the rows that are
 * laid out. Children must carry MarginLayoutParams, which the generateLayoutParams overrides
 * supply.
 */
package com.obvolix.view.textview.tag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 标签流式布局：子项从左到右排列，一行放不下时换行。子项由 BaseAdapter 提供，
 * 适配器 notifyDataSetChanged 后重新生成；点击子项回调其位置。
 */
public class TagCloudLayout extends ViewGroup {

    private BaseAdapter mAdapter;
    private TagItemClickListener mItemClickListener;
    /**
     * Both spacings are fixed at 10 dp at construction, rounded to the nearest pixel: density 2.0
     * gives (int)(20 + 0.5) = 20 px, and density 1.5 gives (int)(15.5) = 15 px.
     */
    private final int mHorizontalSpacing;
    private final int mVerticalSpacing;
    /**
     * Any change or invalidation rebuilds all children instead of updating only the items that
     * changed.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            drawLayout();
        }

        @Override
        public void onInvalidated() {
            drawLayout();
        }
    };

    public TagCloudLayout(Context context) {
        this(context, null);
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mHorizontalSpacing = (int) (10 * density + 0.5f);
        mVerticalSpacing = (int) (10 * density + 0.5f);
    }

    public void setAdapter(BaseAdapter adapter) {
        // The old adapter is unregistered first so its later notifications cannot rebuild this
        // layout after it has been replaced. A null adapter just clears the children.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        drawLayout();
    }

    public void setItemClickListener(TagItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * 按适配器重新生成子项，旧的子项作为 convertView 复用
     */
    private void drawLayout() {
        if (mAdapter == null) {
            removeAllViews();
            return;
        }
        int count = mAdapter.getCount();
        // The children are copied out before removeAllViews so that old child i can be offered to
        // getView as the convertView for position i. Positions past the old child count get null.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View convertView = i < old.length ? old[i] : null;
            View child = mAdapter.getView(i, convertView, this);
            // The position is captured per child, so a click reports the index from the last
            // rebuild. The listener field is read at click time, so setItemClickListener works
            // whether it is called before or after setAdapter.
            final int position = i;
            child.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    mItemClickListener.itemClick(position);
                }
            });
            addView(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width there is no wrap limit, so every child stays on one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int widestLine = 0;
        boolean firstLine = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // A child wider than a whole row is counted as exactly the row width, so it takes a
            // row of its own and does not push the measured width past the limit.
            int childWidth = Math.min(child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin, maxLineWidth);
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Example with maxLineWidth 300 and spacing 20: widths 120 and 120 give 120, then 260.
            // A third child of 100 would need 380, so the row closes at 260 and a new row starts
            // at 100. The first child on a row never wraps because lineWidth is still 0.
            int needed = lineWidth == 0 ? childWidth : lineWidth + mHorizontalSpacing + childWidth;
            if (lineWidth > 0 && needed > maxLineWidth) {
                // 换行
                widestLine = Math.max(widestLine, lineWidth);
                // Vertical spacing goes only between rows, never above the first, so two rows give
                // height1 + spacing + height2.
                totalHeight += lineHeight + (firstLine ? 0 : mVerticalSpacing);
                firstLine = false;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // The last open row is never closed inside the loop, so it is added here. With no visible
        // children the content width and height stay 0.
        if (lineWidth > 0) {
            widestLine = Math.max(widestLine, lineWidth);
            totalHeight += lineHeight + (firstLine ? 0 : mVerticalSpacing);
        }
        int desiredWidth = widestLine + getPaddingLeft() + getPaddingRight();
        int desiredHeight = totalHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize caps the wanted size at an AT_MOST limit and uses the given size for
        // EXACTLY.
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // The width is clipped so the child plus its margins fits inside the padded width. The
            // measured height is used unchanged.
            int childWidth = Math.min(child.getMeasuredWidth(), maxRight - getPaddingLeft() - lp.leftMargin - lp.rightMargin);
            int childHeight = child.getMeasuredHeight();
            int outerWidth = childWidth + lp.leftMargin + lp.rightMargin;
            // This is the same wrap rule as onMeasure: a child wraps only when it is not first on
            // its row and its outer width would pass the right padding edge.
            if (x > getPaddingLeft() && x + outerWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mVerticalSpacing;
                lineHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + childWidth, top + childHeight);
            // x moves past the child's right margin plus the horizontal spacing, and the next
            // child's left margin is counted from there.
            x += outerWidth + mHorizontalSpacing;
            // The row height is the tallest outer height on the row and sets the step down to the
            // next row.
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Params that fail this check are converted by generateLayoutParams(LayoutParams), which
        // keeps the margins when the source already has them.
        return p instanceof MarginLayoutParams;
    }

    public interface TagItemClickListener {
        /**
         * @param position 被点标签在适配器中的位置
         */
        void itemClick(int position);
    }
}
