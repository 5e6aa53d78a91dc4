package com.obvolix.view.recyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格等宽间距：列与列之间留 columnSpace，行与行之间留 rowSpace（均为 px），外边缘不留。
 * 每列分到的左右间距之和相同，所以各列宽度相等。spanCount 须与 GridLayoutManager 的列数一致。
 */
public class SpaceItemGridEqualDecoration extends RecyclerView.ItemDecoration {

    private final int mColumnSpace;
    private final int mRowSpace;
    private final int mSpanCount;

    public SpaceItemGridEqualDecoration(int columnSpace, int rowSpace, int spanCount) {
        mColumnSpace = columnSpace;
        mRowSpace = rowSpace;
        mSpanCount = Math.max(1, spanCount);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int column;
        int row;
        int spanSize = 1;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) manager).getSpanSizeLookup();
            column = lookup.getSpanIndex(position, mSpanCount);
            row = lookup.getSpanGroupIndex(position, mSpanCount);
            spanSize = lookup.getSpanSize(position);
        } else {
            column = position % mSpanCount;
            row = position / mSpanCount;
        }
        // 左侧 = column * space / span，右侧 = space - (column + 1) * space / span
        int lastColumn = Math.min(mSpanCount - 1, column + spanSize - 1);
        outRect.left = column * mColumnSpace / mSpanCount;
        outRect.right = mColumnSpace - (lastColumn + 1) * mColumnSpace / mSpanCount;
        outRect.top = row > 0 ? mRowSpace : 0;
        outRect.bottom = 0;
    }
}
