/*
 * Binds each question text to an item_problem row and shows a divider line under it.
 */
package com.obvolix.chat.service.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.chat.service.bean.AhqListBean;

import org.jetbrains.annotations.NotNull;

public class ProblemAdapter extends BaseQuickAdapter<AhqListBean.DataBean, BaseViewHolder> {
    public ProblemAdapter() {
        super(R.layout.item_problem);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, AhqListBean.DataBean item) {
        helper.setText(R.id.tv_content, item.getQuestion());
        // The divider shows under every row but the last; with three items, positions 0 and 1 show
        // it and position 2 hides it.
        helper.setVisible(R.id.v_line, helper.getLayoutPosition() < getData().size() - 1);
    }
}
