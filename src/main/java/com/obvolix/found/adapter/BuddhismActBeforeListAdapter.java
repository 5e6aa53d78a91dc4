/*
 * Binds past-review entries into a list, one row each: a center-cropped thumbnail, a title, an
 * optional introduction and a divider under every row but the last. The context passed to the
 * constructor is kept only to load the thumbnail.
 */
package com.obvolix.found.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.found.bean.BuddhismActPastReviewListBean;
import com.obvolix.util.GlideImgManager;

import java.util.List;

/**
 * 往期回顾列表适配器
 */
public class BuddhismActBeforeListAdapter extends BaseQuickAdapter<BuddhismActPastReviewListBean, BaseViewHolder> {

    /**
     * Context supplied by the caller, used only for image loading in convert.
     */
    private Context mContext;

    public BuddhismActBeforeListAdapter(Context context, List<BuddhismActPastReviewListBean> list) {
        super(R.layout.item_buddhism_act_before, list);
        mContext = context;
    }

    @Override
    public void convert(@Nullable BaseViewHolder helper, BuddhismActPastReviewListBean item) {
        if (helper != null) {
            // Read before binding so the divider can be shown or hidden by row position.
            int pos = helper.getLayoutPosition();
            ImageView ivCover = helper.getView(R.id.iv_img);

            GlideImgManager.glideLoaderCenterCrop(mContext, item.getReviewThumbnailUrl(),
                    R.mipmap.loading_img, R.mipmap.loading_img, ivCover);

            String introduction = item.getReviewIntroduction();

            // The divider hides only on the final row, e.g. with 5 items position 4 equals
            // getItemCount() - 1; an empty or null introduction collapses its text view with GONE.
            helper.setVisible(R.id.v_info_line, pos != getItemCount() - 1)
                    .setText(R.id.tv_title, item.getReviewTitle())
                    .setText(R.id.tv_intro, introduction)
                    .setGone(R.id.tv_intro, TextUtils.isEmpty(introduction));

        }
    }
}
