/*
 * A quick adapter that shows each hot word's name as a tag. It forwards clicks to an external
 * listener as a position within the data list, with any header rows excluded. The listener is read
 * at click time, so it may be set after binding.
 */
package com.obvolix.effort.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.effort.segment.bean.HotWordResponse;

import org.jetbrains.annotations.NotNull;

/**
 * 首页热门课程（热搜词标签），点击后按该词搜索
 */
public class EffortHotCouresAdapter extends BaseQuickAdapter<HotWordResponse, BaseViewHolder> {

    private OnItemClickListener mOnItemClickListener;

    public EffortHotCouresAdapter() {
        super(R.layout.item_effort_hot_course);
    }

    @Override
    public void convert(@NotNull final BaseViewHolder helper, HotWordResponse item) {
        if (helper == null || item == null) {
            return;
        }
        helper.setText(R.id.tv_hot_course_name, item.getName());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener == null) {
                    return;
                }
                // 去掉头部后的数据位置
                int position = helper.getAdapterPosition() - getHeaderLayoutCount();
                // Rejects out-of-range results, such as -1 from a holder that is no longer bound
                // or a click on a header.
                if (position >= 0 && position < getData().size()) {
                    mOnItemClickListener.onClick(v, position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
