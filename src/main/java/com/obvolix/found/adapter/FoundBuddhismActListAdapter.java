/*
 * Shows assembly events on the discovery page: a center-cropped cover, a date range, an optional
 * lunar date, a title and an optional introduction. Tapping a row opens the event screen chosen by
 * the item's type and code through ActivitySkipUtils.
 */
package com.obvolix.found.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.found.bean.BuddhismActListBean;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.route.ActivitySkipUtils;

import java.util.List;

/**
 * 发现页面的法会列表适配器
 */
public class FoundBuddhismActListAdapter extends BaseQuickAdapter<BuddhismActListBean, BaseViewHolder> {

    /**
     * Caller's context, used for image loading and for starting the event screen.
     */
    private Context mContext;

    public FoundBuddhismActListAdapter(Context context, List<BuddhismActListBean> list) {
        super(R.layout.item_found_buddhism_act_new, list);
        mContext = context;
    }

    @Override
    public void convert(@Nullable BaseViewHolder helper, BuddhismActListBean item) {
        if (helper != null) {
            helper.getLayoutPosition();
            ImageView ivCover = helper.getView(R.id.iv_img);

            GlideImgManager.glideLoaderCenterCrop(mContext, item.getThumbnailUrl(),
                    R.mipmap.ic_course_loading, R.mipmap.ic_course_loading, ivCover);

            String introduction = item.getIntroduction();
            String lunarTime = item.getLunarTime();

            // The time is joined as start-end; the lunar view is hidden when the lunar string is
            // empty or null and otherwise wrapped in parentheses, e.g. "(x)".
            helper.setText(R.id.tv_time, item.getStartTime() + "-" + item.getEndTime())
                    .setGone(R.id.tv_lunar_time, TextUtils.isEmpty(lunarTime))
                    .setText(R.id.tv_lunar_time, "(" + item.getLunarTime() + ")")
                    .setText(R.id.tv_title, item.getName())
                    .setText(R.id.tv_intro, introduction)
                    .setGone(R.id.tv_intro, TextUtils.isEmpty(introduction));

            // A fresh listener is set on each bind, so a recycled row opens the item it currently
            // shows.
            helper.getView(R.id.sl_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivitySkipUtils.jumpBuddhismActivity(mContext, item.getType(), item.getCode());
                }
            });
        }
    }
}
