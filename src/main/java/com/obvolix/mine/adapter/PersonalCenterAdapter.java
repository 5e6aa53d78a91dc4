/*
 * Shows personal center entries as item_personal_center rows, putting each bean's image into the
 * icon view and its title into the text view.
 */
package com.obvolix.mine.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.mine.bean.PersonalCenterBean;

public class PersonalCenterAdapter extends BaseQuickAdapter<PersonalCenterBean, BaseViewHolder> {

    public PersonalCenterAdapter() {
        super(R.layout.item_personal_center);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, PersonalCenterBean item) {
        // getImage is applied with setImageResource, so it must hold a drawable resource id rather
        // than a URL.
        helper.setImageResource(R.id.iv_pic, item.getImage());
        helper.setText(R.id.tv_title, item.getTitle());
    }
}
