/*
 * Binds each course entry of a list to the item_course_list row. Glide loads the cover into the
 * image view. A chain of view-holder calls then fills the title, the content, the
 * level-and-duration line and the price.
 */
package com.obvolix.effort.course.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.effort.course.bean.CourseListBean;
import com.obvolix.util.date.TimeUtil;

import java.text.DecimalFormat;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CourseListFragmentAdapter extends BaseQuickAdapter<CourseListBean, BaseViewHolder> {
    /**
     * Formats the old price with at least one integer digit and exactly two decimals, so 5 shows
     * as ¥ 5.00 and 0.5 as ¥ 0.50.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    public CourseListFragmentAdapter(@Nullable List<CourseListBean> data) {
        super(R.layout.item_course_list, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, final CourseListBean item) {
        Glide.with(getContext())
                .load(item.getCover())
                .centerCrop()
                .placeholder(R.mipmap.icon_dialogue)
                .error(R.mipmap.icon_dialogue)
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.civ_activity_img));

        // The buy marker is hidden when getIsBuy is 0 and shown for any other value.
        helper.setGone(R.id.im_buy, item.getIsBuy() == 0)
                .setText(R.id.tv_title, item.getName())
                .setText(R.id.tv_content, item.getGoodsValue())
                .setText(R.id.tv_duan, item.getLevelName() + " · " + TimeUtil.secondToTime(item.getWeight()) + getContext().getResources().getString(R.string.time_min))
                .setText(R.id.tv_price, "¥ " + decimalFormat.format(item.getOldPrice()));
    }
}
