/*
 * Shows each nation or education entry's name in a single-line row. The divider is hidden only on
 * the row whose layout position equals the data item count, for example position 5 when there are
 * five entries.
 */
package com.obvolix.effort.examination.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.effort.examination.bean.NationAndEducationBean;

import org.jetbrains.annotations.NotNull;

/**
 * 民族、学历adapter
 */
public class NationAndEducationAdapter extends BaseQuickAdapter<NationAndEducationBean.DataBean, BaseViewHolder> {

    public NationAndEducationAdapter() {
        super(R.layout.item_nationality);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, NationAndEducationBean.DataBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setGone(R.id.v_line, helper.getLayoutPosition() == getDefItemCount());
    }
}
