package com.obvolix.view.recyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表间距（px）：相邻两项之间留 space，第一项左侧留 firstLeft，最后一项右侧留 lastRight。
 * 例如 (10dp, 16dp, 16dp) 让首尾与屏幕边缘对齐 16dp、中间间隔 10dp；标签栏用 (7dp, 0, 16dp)。
 */
public class SpacesItemHorizontalDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;
    private final int mLastRight;
    private final int mFirstLeft;

    public SpacesItemHorizontalDecoration(int space, int lastRight, int firstLeft) {
        mSpace = space;
        mLastRight = lastRight;
        mFirstLeft = firstLeft;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int itemCount = state.getItemCount();
        outRect.top = 0;
        outRect.bottom = 0;
        outRect.left = position == 0 ? mFirstLeft : 0;
        outRect.right = position == itemCount - 1 ? mLastRight : mSpace;
    }
}
