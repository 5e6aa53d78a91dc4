/*
 * Renders classification entries with an image, a name, an introduction and an action label, and
 * registers the action area as a clickable child so the host can handle taps on it per row.
 */
package com.obvolix.found.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.found.bean.BuddhistCeremonyClassifyBean;

import org.jetbrains.annotations.NotNull;

/**
 * 分类列表适配器
 */
public class BuddhistClassifyListAdapter extends BaseQuickAdapter<BuddhistCeremonyClassifyBean.ValueBean, BaseViewHolder> {

    public BuddhistClassifyListAdapter() {
        super(R.layout.item_buddhist_classify_list);
        // Registering l_next routes its taps to the adapter's child-click listener instead of the
        // row click.
        addChildClickViewIds(R.id.l_next);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BuddhistCeremonyClassifyBean.ValueBean item) {
        // If the image fails, the error drawable is shown in its place.
        Glide.with(getContext()).load(item.getBuddhismTypeImg())
                .error(R.mipmap.dianpu_error_icon)
                .into((ImageView) helper.getView(R.id.im_pic));
        // Type "4" gets the donation label; any other type, including null, gets the reservation
        // label.
        helper.setText(R.id.tv_title, item.getBuddhismTypeName())
                .setText(R.id.tv_content, item.getBuddhismTypeIntroduction())
                .setText(R.id.tv_next, "4".equals(item.getType()) ? getContext().getString(R.string.donation) : getContext().getString(R.string.reservation));
        // Hides the divider on the last data row, counted against getData() rather than
        // getItemCount().
        helper.setGone(R.id.v_line, helper.getLayoutPosition() == getData().size() - 1);
    }
}
