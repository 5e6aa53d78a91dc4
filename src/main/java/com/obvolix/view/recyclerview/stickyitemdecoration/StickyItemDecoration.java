package com.obvolix.view.recyclerview.stickyitemdecoration;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分组头吸顶：找到首个可见项所在分组的分组头（itemViewType 为 stickyHeadType 的项），
 * 让 StickyHeadContainer 显示它的内容；下一个分组头接近顶部时，回调负的 offset 把吸顶头推上去。
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeadContainer mStickyHeadContainer;
    private final int mStickyHeadType;
    private OnStickyChangeListener mOnStickyChangeListener;
    private RecyclerView.Adapter<?> mAdapter;
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            mStickyHeadContainer.clearStickyPosition();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mStickyHeadContainer.clearStickyPosition();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mStickyHeadContainer.clearStickyPosition();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mStickyHeadContainer.clearStickyPosition();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mStickyHeadContainer.clearStickyPosition();
        }
    };

    public StickyItemDecoration(StickyHeadContainer stickyHeadContainer, int stickyHeadType) {
        mStickyHeadContainer = stickyHeadContainer;
        mStickyHeadType = stickyHeadType;
    }

    public void setOnStickyChangeListener(OnStickyChangeListener onStickyChangeListener) {
        mOnStickyChangeListener = onStickyChangeListener;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter != mAdapter) {
            if (mAdapter != null) {
                mAdapter.unregisterAdapterDataObserver(mDataObserver);
            }
            mAdapter = adapter;
            if (mAdapter != null) {
                mAdapter.registerAdapterDataObserver(mDataObserver);
            }
            mStickyHeadContainer.clearStickyPosition();
        }
        if (adapter == null || parent.getChildCount() == 0) {
            notifyInVisible();
            return;
        }

        // 首个可见项
        View firstView = null;
        int firstPosition = RecyclerView.NO_POSITION;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && child.getBottom() > parent.getPaddingTop()) {
                if (firstView == null || position < firstPosition) {
                    firstView = child;
                    firstPosition = position;
                }
            }
        }
        if (firstView == null) {
            notifyInVisible();
            return;
        }

        // 首个可见项（含）之前最近的分组头
        int stickyPosition = RecyclerView.NO_POSITION;
        for (int position = Math.min(firstPosition, adapter.getItemCount() - 1); position >= 0; position--) {
            if (adapter.getItemViewType(position) == mStickyHeadType) {
                stickyPosition = position;
                break;
            }
        }
        if (stickyPosition == RecyclerView.NO_POSITION) {
            notifyInVisible();
            return;
        }
        mStickyHeadContainer.notifyDataChange(stickyPosition);

        // 下一个分组头顶到吸顶头底部时上推
        int offset = 0;
        int containerHeight = mStickyHeadContainer.getHeight();
        int stickyBottom = parent.getPaddingTop() + containerHeight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > stickyPosition && position != RecyclerView.NO_POSITION
                    && adapter.getItemViewType(position) == mStickyHeadType) {
                int top = child.getTop();
                if (top > parent.getPaddingTop() && top < stickyBottom) {
                    offset = Math.min(offset, top - stickyBottom);
                }
            }
        }
        if (mOnStickyChangeListener != null) {
            mOnStickyChangeListener.onScrollable(offset);
        }
    }

    private void notifyInVisible() {
        if (mOnStickyChangeListener != null) {
            mOnStickyChangeListener.onInVisible();
        }
    }
}
