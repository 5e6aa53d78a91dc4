/*
 * Lists nationality names from AddressBean.getCname in the item_nationality row layout. The v_line
 * divider is hidden only where the row's layout position equals getDefItemCount(), for example
 * position 3 with three entries.
 */
package com.obvolix.effort.examination.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.AddressBean;

import org.jetbrains.annotations.NotNull;

/**
 * 国籍adapter
 */
public class NationalityAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {

    public NationalityAdapter() {
        super(R.layout.item_nationality);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, AddressBean item) {
        helper.setText(R.id.tv_name, item.getCname());
        helper.setGone(R.id.v_line, helper.getLayoutPosition() == getDefItemCount());
    }
}
