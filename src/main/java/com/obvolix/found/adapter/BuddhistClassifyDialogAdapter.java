/*
 * Binds the options of a classification dialog, showing each option's name and marking the icon
 * and label as selected from the item's select flag.
 */
package com.obvolix.found.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.found.bean.BuddhistLevelFourBean;

import org.jetbrains.annotations.NotNull;

/**
 * 分类弹框适配器
 */
public class BuddhistClassifyDialogAdapter extends BaseQuickAdapter<BuddhistLevelFourBean, BaseViewHolder> {

    public BuddhistClassifyDialogAdapter() {
        super(R.layout.item_buddhist_level_four);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BuddhistLevelFourBean item) {
        helper.setText(R.id.tv_name, item.getMatterName());
        // The same select flag drives both the icon and the text, so their selector drawables or
        // colors switch together.
        helper.getView(R.id.im_select).setSelected(item.isSelect());
        helper.getView(R.id.tv_name).setSelected(item.isSelect());

    }
}
