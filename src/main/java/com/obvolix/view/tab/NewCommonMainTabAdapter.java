/*
 * Binds each CommonMainTabBean to one row: its title goes into tv_title, and a checked item is
 * drawn selected at 18 sp instead of 16 sp.
 */
package com.obvolix.view.tab;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.bean.CommonMainTabBean;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class NewCommonMainTabAdapter extends BaseQuickAdapter<CommonMainTabBean, BaseViewHolder> {

    public NewCommonMainTabAdapter(@Nullable List<CommonMainTabBean> data) {
        super(R.layout.item_new_common_main_tab_list, data);
    }

    @Override
    public void convert(@Nullable BaseViewHolder helper, @Nullable CommonMainTabBean item) {
        if (helper == null) {
            return;
        }
        if (item == null) {
            return;
        }

        TextView mTvTitle = helper.getView(R.id.tv_title);

        mTvTitle.setText(item.getTitle());
        mTvTitle.setSelected(item.isCheck());
        mTvTitle.setTextSize(item.isCheck() ? 18 : 16);

        // setGone with !isCheck hides v_line on unchecked rows, so only the checked row shows it.
        helper.setGone(R.id.v_line, !item.isCheck());
    }

}
