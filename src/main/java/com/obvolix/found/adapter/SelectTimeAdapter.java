/*
 * Shows bookable time slots, each with its time text, a selected state that shows a check icon,
 * and grey text when the slot is not available.
 */
package com.obvolix.found.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.found.bean.SelectTimeBean;

import org.jetbrains.annotations.NotNull;

/**
 * 预约时间
 */
public class SelectTimeAdapter extends BaseQuickAdapter<SelectTimeBean.TimeListBean, BaseViewHolder> {

    public SelectTimeAdapter() {
        super(R.layout.item_dharma_assembly);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, SelectTimeBean.TimeListBean item) {
        TextView textView = helper.getView(R.id.tv_name);
        textView.setText(item.getTime());
        // Selected state is set on the text view as well, for its selector resources.
        textView.setSelected(item.isSelect());
        // Available slots use the darker grey and unavailable ones the lighter grey.
        textView.setTextColor(Color.parseColor(item.isAvailable() ? "#FF333333" : "#FF999999"));
        // The check icon is gone unless the slot is selected.
        helper.setGone(R.id.iv_select,!item.isSelect());
    }
}
