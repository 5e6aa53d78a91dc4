/*
 * Renders filter tag cells whose look follows the bean's check flag: a capsule background and
 * theme color when checked, and the plain tag shape with black text when not.
 */
package com.obvolix.effort.adapter;

import android.content.Context;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.bean.effort.EffortFilterBean;

import java.util.List;

public class EffortFilterItemAdapter extends BaseQuickAdapter<EffortFilterBean, BaseViewHolder> {
    private Context mContext;

    public EffortFilterItemAdapter(Context mContext, int layoutResId, List<EffortFilterBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    public EffortFilterItemAdapter(Context mContext, List<EffortFilterBean> data) {
        this(mContext, R.layout.item_effort_filter_tag, data);
    }

    @Override
    public void convert(BaseViewHolder helper, EffortFilterBean item) {
        if (helper == null || item == null) {
            return;
        }

        TextView tvFilterTag = helper.getView(R.id.tv_filter_tag);
        tvFilterTag.setText(item.getTitle());

        boolean isCheck = item.isCheck();
        // Background and text color are both set on every bind, so recycled cells never keep an
        // old state.
        tvFilterTag.setBackgroundResource(isCheck ? R.drawable.but_empty_capsule : R.drawable.shape_effort_filter_tag);
        tvFilterTag.setTextColor(ColorUtils.getColor(isCheck ? R.color.color_theme : R.color.color_black));

    }
}
