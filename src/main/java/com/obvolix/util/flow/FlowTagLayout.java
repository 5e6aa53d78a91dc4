/*
 * Lays out children in rows that wrap when the next child would overflow the width, and builds
 * those children from a ListAdapter, rebuilding all of them whenever the adapter reports a change.
 * A parallel list of booleans holds the checked state per position. setChecked keeps that list and
 * each child's selected flag in step, and the check mode decides how taps change them. Children
 * must carry MarginLayoutParams, which the layout-param overrides guarantee.
 */
package com.obvolix.util.flow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式标签布局：子 view 从左到右排列，放不下时换行。
 * 标签来自 ListAdapter，可设为不可选、单选或多选，选中的标签 setSelected(true)。
 */
public class FlowTagLayout extends ViewGroup {

    /** 不可选 */
    public static final int FLOW_TAG_CHECKED_NONE = 0;
    /** 单选 */
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    /** 多选 */
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    /**
     * The observer below is registered on this adapter and is unregistered before the adapter is
     * replaced.
     */
    private ListAdapter mAdapter;
    private DataSetObserver mDataSetObserver;
    /**
     * Read on each tap and in setSelectedPositions; changing it does not alter positions already
     * checked.
     */
    private int mTagCheckMode = FLOW_TAG_CHECKED_NONE;
    /** 各位置是否选中 */
    private final List<Boolean> mCheckedTags = new ArrayList<>();
    private OnTagSelectListener mOnTagSelectListener;

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // With no width limit, every child fits on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : sizeWidth - getPaddingLeft() - getPaddingRight();

        int resultWidth = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild passes the parent's specs minus its padding, so each child is measured
            // against the full available width.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // The lineWidth > 0 test keeps a child wider than the limit on a row of its own
            // instead of leaving an empty row. E.g. with a 300 px limit and three 120 px children,
            // the first two make a 240 px row and the third, at 360, wraps, giving width 240 and
            // two rows.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                // 换行
                resultWidth = Math.max(resultWidth, lineWidth);
                totalHeight += lineHeight;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        resultWidth = Math.max(resultWidth, lineWidth);
        totalHeight += lineHeight;

        // EXACTLY uses the given size; otherwise the content plus padding is used, clipped to the
        // limit under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? sizeWidth
                : resultWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, sizeWidth);
        }
        int height = heightMode == MeasureSpec.EXACTLY ? sizeHeight
                : totalHeight + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, sizeHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wrapping here must follow the same rule as onMeasure, or children would land outside the
        // measured height.
        int maxLineRight = getWidth() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Same wrap test as onMeasure: left beyond the padding means the row already holds a
            // child.
            if (left > getPaddingLeft() && left + childWidth > maxLineRight) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * These overrides make every child carry MarginLayoutParams, which the casts in onMeasure and
     * onLayout require; addView converts params that fail checkLayoutParams through
     * generateLayoutParams(LayoutParams).
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public void setAdapter(ListAdapter adapter) {
        // The old observer is dropped first, so the previous adapter stops triggering rebuilds
        // here.
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        removeAllViews();
        // Checked state is kept per position, so it is reset whenever the adapter changes.
        mCheckedTags.clear();
        mAdapter = adapter;
        if (mAdapter != null) {
            mDataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    reloadData();
                }
            };
            mAdapter.registerDataSetObserver(mDataSetObserver);
            reloadData();
        }
    }

    /** FLOW_TAG_CHECKED_NONE / SINGLE / MULTI */
    public void setTagCheckedMode(int tagMode) {
        mTagCheckMode = tagMode;
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        mOnTagSelectListener = onTagSelectListener;
    }

    /**
     * 设置选中的位置。单选模式只保留最后一个，超出范围的位置忽略；不触发选中回调。
     */
    public void setSelectedPositions(int... positions) {
        // Positions are checked against mCheckedTags, which only reloadData fills, so this must be
        // called after setAdapter.
        if (positions == null || mTagCheckMode == FLOW_TAG_CHECKED_NONE) {
            return;
        }
        for (int position : positions) {
            if (position < 0 || position >= mCheckedTags.size()) {
                continue;
            }
            // In single mode each valid position clears the rest, so (1, 3) leaves only 3 checked.
            if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
                clearChecked();
            }
            setChecked(position, true);
        }
    }

    /** 第一个选中的位置，没有选中时为 -1 */
    public int getSelectedIndex() {
        for (int i = 0; i < mCheckedTags.size(); i++) {
            if (mCheckedTags.get(i)) {
                return i;
            }
        }
        return -1;
    }

    /** 适配器数据变化：重建全部标签，选中状态按位置保留 */
    private void reloadData() {
        removeAllViews();
        int count = mAdapter.getCount();
        // Trims or extends the checked list to the new count, keeping the states of surviving
        // positions; e.g. going from 5 tags to 3 drops positions 3 and 4 and keeps 0 to 2, and any
        // new positions start unchecked.
        while (mCheckedTags.size() > count) {
            mCheckedTags.remove(mCheckedTags.size() - 1);
        }
        for (int i = 0; i < count; i++) {
            if (i >= mCheckedTags.size()) {
                mCheckedTags.add(false);
            }
            final int position = i;
            // No view is recycled: every reload asks the adapter for fresh views.
            final View childView = mAdapter.getView(i, null, this);
            childView.setSelected(mCheckedTags.get(i));
            addView(childView, childView.getLayoutParams() == null
                    ? generateDefaultLayoutParams() : childView.getLayoutParams());
            // Child index equals adapter position because all views were removed and are added
            // back in order; setChecked depends on this.
            childView.setOnClickListener(v -> onTagClick(position));
        }
    }

    private void onTagClick(int position) {
        if (mTagCheckMode == FLOW_TAG_CHECKED_NONE) {
            return;
        }
        boolean checked = mCheckedTags.get(position);
        if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
            // 单选：点已选中的取消，点其他的改为选中它
            clearChecked();
            setChecked(position, !checked);
        } else {
            setChecked(position, !checked);
        }
        if (mOnTagSelectListener != null) {
            // Collected after the change, in ascending order, as a fresh list per click; e.g. in
            // multi mode with 0 and 2 checked, tapping 2 reports position 2 and [0].
            List<Integer> selectedList = new ArrayList<>();
            for (int i = 0; i < mCheckedTags.size(); i++) {
                if (mCheckedTags.get(i)) {
                    selectedList.add(i);
                }
            }
            mOnTagSelectListener.onItemSelect(this, position, selectedList);
        }
    }

    /**
     * Goes through setChecked so each child's selected flag is cleared too.
     */
    private void clearChecked() {
        for (int i = 0; i < mCheckedTags.size(); i++) {
            setChecked(i, false);
        }
    }

    private void setChecked(int position, boolean checked) {
        mCheckedTags.set(position, checked);
        // getChildAt returns null when no child exists at that index, and then only the stored
        // state changes.
        View child = getChildAt(position);
        if (child != null) {
            child.setSelected(checked);
        }
    }

    public interface OnTagSelectListener {
        /**
         * @param position     点击的位置
         * @param selectedList 点击后所有选中的位置
         */
        void onItemSelect(FlowTagLayout parent, int position, List<Integer> selectedList);
    }
}
