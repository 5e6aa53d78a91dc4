/*
 * Binds each row of the item_other_bind list: the item's type picks the name label, and its bind
 * status sets the checkBox's selected state. Taps on checkBox go to the adapter's child-click
 * listener, not the row click.
 */
package com.obvolix.login.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.login.bean.OtherBindListBean;

import org.jetbrains.annotations.NotNull;

public class OtherBindListAdapter extends BaseQuickAdapter<OtherBindListBean.DataBean, BaseViewHolder> {
    public OtherBindListAdapter() {
        super(R.layout.item_other_bind);
        // Registering checkBox here is what lets taps on it reach an item-child-click listener set
        // by the owning screen.
        addChildClickViewIds(R.id.checkBox);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, OtherBindListBean.DataBean item) {

        // Types 1, 2 and 3 pick share_option_wx, share_option_wb and share_option_qq. Any other
        // type leaves tv_name untouched, so a recycled holder keeps the previous row's text.
        switch (item.getType()){
            case 1:
                holder.setText(R.id.tv_name, getContext().getString(R.string.share_option_wx));
                break;
            case 2:
                holder.setText(R.id.tv_name,getContext().getString(R.string.share_option_wb));
                break;
            case 3:
                holder.setText(R.id.tv_name,getContext().getString(R.string.share_option_qq));
                break;
        }
        // Uses the view's selected state rather than a checked state, so a bound item (true) is
        // drawn as selected.
        holder.getView(R.id.checkBox).setSelected(item.isBindStatus());
    }
}
