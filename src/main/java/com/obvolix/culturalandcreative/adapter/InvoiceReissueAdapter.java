/*
 * Lists invoice reissue options, each with a title and a checkbox. The checkbox mirrors the item's
 * select flag, and the title colour marks the option as available or unavailable. convert only
 * reads these flags and never changes them.
 */
package com.obvolix.culturalandcreative.adapter;

import android.content.res.Resources;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.InvoiceReissueBean;

import org.jetbrains.annotations.NotNull;

public class InvoiceReissueAdapter extends BaseQuickAdapter<InvoiceReissueBean, BaseViewHolder> {

    public InvoiceReissueAdapter() {
        super(R.layout.item_invoice_reissue);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, InvoiceReissueBean item) {
        helper.setText(R.id.tv_name, item.getTitle());
        CheckBox cbName = helper.getView(R.id.checkbox);
        // Set on every bind so that a recycled checkbox does not keep the previous row's state.
        cbName.setChecked(item.isSelect());
        Resources resources = getContext().getResources();
        // Available options get black text and the rest get the lighter black.
        if (item.isAvailable()) {
            helper.setTextColor(R.id.tv_name, resources.getColor(R.color.color_black));
        } else {
            helper.setTextColor(R.id.tv_name, resources.getColor(R.color.color_light_black));
        }
    }
}
