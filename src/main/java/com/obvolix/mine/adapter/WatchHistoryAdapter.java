/*
 * Binds watch history items into item_watch_history rows: the name, the goods value, a time string
 * that TimeUtil.getMinutes builds from the weight, and a cover image loaded through Glide.
 */
package com.obvolix.mine.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.mine.bean.WatchHistoryBean;
import com.obvolix.util.GlideRoundTransform;
import com.obvolix.util.date.TimeUtil;

import org.jetbrains.annotations.NotNull;

public class WatchHistoryAdapter extends BaseQuickAdapter<WatchHistoryBean.DataBean, BaseViewHolder> {

    public WatchHistoryAdapter() {
        super(R.layout.item_watch_history);
    }
    @Override
    public void convert(@NotNull BaseViewHolder holder, WatchHistoryBean.DataBean item) {
        // The weight is cast to int before TimeUtil.getMinutes, so a fractional value such as 90.7
        // would become 90.
        holder.setText(R.id.tv_title,item.getName())
                .setText(R.id.tv_content,item.getGoodsValue())
                .setText(R.id.tvTime, TimeUtil.getMinutes((int) item.getWeight()));

        // The cover is center-cropped and then passed to GlideRoundTransform with 4, in array
        // order. The square mipmap covers loading and errors, and dontAnimate shows the image
        // without fading in.
        Glide.with(getContext()).load(item.getCover()).placeholder(R.mipmap.square).error(R.mipmap.square)
                .transform(new BitmapTransformation[]{new CenterCrop(getContext()),
                        new GlideRoundTransform(getContext(), 4)}).dontAnimate().into((ImageView) holder.getView(R.id.im_pic));
    }
}
