package com.obvolix.view.recyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖向列表间距（px）：相邻两项之间留 space，第一项上方留 firstTop，最后一项下方留 lastBottom。
 * 只传 space 时首尾不留。
 */
public class SpacesItemVerticalDecoration extends RecyclerView.ItemDecoration {

    private final int mFirstTop;
    private final int mSpace;
    private final int mLastBottom;

    public SpacesItemVerticalDecoration(int space) {
        this(0, space, 0);
    }

    public SpacesItemVerticalDecoration(int firstTop, int space, int lastBottom) {
        mFirstTop = firstTop;
        mSpace = space;
        mLastBottom = lastBottom;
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
        outRect.left = 0;
        outRect.right = 0;
        outRect.top = position == 0 ? mFirstTop : mSpace;
        outRect.bottom = position == itemCount - 1 ? mLastBottom : 0;
    }
}
