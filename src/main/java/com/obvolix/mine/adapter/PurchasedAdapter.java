/*
 * Binds purchased items into item_purchased rows: the name, the goods value, a time string that
 * TimeUtil.getMinutes builds from the weight, and a cover image loaded through Glide.
 */
package com.obvolix.mine.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.mine.bean.PurchasedBean;
import com.obvolix.util.GlideRoundTransform;
import com.obvolix.util.date.TimeUtil;

import org.jetbrains.annotations.NotNull;

public class PurchasedAdapter extends BaseQuickAdapter<PurchasedBean.ListBean, BaseViewHolder> {

    public PurchasedAdapter() {
        super(R.layout.item_purchased);
    }
    @Override
    public void convert(@NotNull BaseViewHolder holder, PurchasedBean.ListBean item) {
        // getWeight is a string here and goes through Integer.parseInt, so an empty or non-integer
        // weight throws NumberFormatException while the row binds.
        holder.setText(R.id.tv_title,item.getName())
                .setText(R.id.tv_content,item.getGoods_value())
                .setText(R.id.tvTime, TimeUtil.getMinutes(Integer.parseInt(item.getWeight())));

        // Transformations run in array order: the cover is center-cropped first and then passed to
        // GlideRoundTransform with 4. The square mipmap shows while loading and on error, and
        // dontAnimate drops the fade-in.
        Glide.with(getContext()).load(item.getCover()).placeholder(R.mipmap.square).error(R.mipmap.square)
                .transform(new BitmapTransformation[]{new CenterCrop(getContext()),
                        new GlideRoundTransform(getContext(), 4)}).dontAnimate().into((ImageView) holder.getView(R.id.im_pic));
    }
}
