package com.obvolix.view.recyclerview.stickyitemdecoration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 吸顶头容器：盖在列表上方，放一份与分组头相同的布局。由 StickyItemDecoration 驱动：
 * 分组变化时通过 DataCallback 通知刷新内容，下一个分组头顶上来时用 scrollChild 把内容上移。
 */
public class StickyHeadContainer extends FrameLayout {

    private int mOffset;
    private int mLastStickyPosition = -1;
    private DataCallback mDataCallback;

    public StickyHeadContainer(Context context) {
        this(context, null);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 吸顶头下方的列表不应收到落在吸顶头上的点击
        setClickable(true);
    }

    public void setDataCallback(DataCallback dataCallback) {
        mDataCallback = dataCallback;
    }

    /**
     * 内容上移 offset（负值上移），超出容器的部分被裁掉
     */
    public void scrollChild(int offset) {
        if (mOffset == offset) {
            return;
        }
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(offset);
        }
    }

    /**
     * 内容回到原位
     */
    public void reset() {
        scrollChild(0);
    }

    /**
     * 吸顶的分组位置变化时由 StickyItemDecoration 调用
     */
    void notifyDataChange(int position) {
        if (position == mLastStickyPosition) {
            return;
        }
        mLastStickyPosition = position;
        if (mDataCallback != null) {
            mDataCallback.onDataChange(position);
        }
    }

    /**
     * 列表数据可能已整体替换，下次绘制时重新通知当前分组
     */
    void clearStickyPosition() {
        mLastStickyPosition = -1;
    }

    public interface DataCallback {
        /**
         * @param pos 当前吸顶分组头在适配器中的位置
         */
        void onDataChange(int pos);
    }
}
