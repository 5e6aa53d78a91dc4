/*
 * Shows local videos in a grid, each cell with its cover, its formatted duration, a border when
 * the item is selected, and an audit-failed icon that takes the duration's place. The layout can
 * be passed in, or defaults to the grid item layout.
 */
package com.obvolix.found.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.bean.found.FoundLocalVideoBean;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.found.FoundFormatUtils;

import java.util.List;

/**
 * 本地视频适配器
 */
public class FoundLocalVideoAdapter extends BaseQuickAdapter<FoundLocalVideoBean, BaseViewHolder> {

    private Context mContext;
    /**
     * Lets callers reuse the binding with their own layout, which must contain the same view IDs.
     */
    public FoundLocalVideoAdapter(Context context, int layoutResId, @Nullable List<FoundLocalVideoBean> data) {
        super(layoutResId, data);
        mContext = context;
    }

    public FoundLocalVideoAdapter(Context context, @Nullable List<FoundLocalVideoBean> data) {
        super(R.layout.item_found_video_grid, data);
        mContext = context;
    }

    @Override
    public void convert(@Nullable BaseViewHolder helper, FoundLocalVideoBean item) {
        if (helper != null) {
            ImageView ivImg = helper.getView(R.id.iv_video_img);
            GlideImgManager.glideLoader(mContext, item.getVideoCover(), R.mipmap.loading_img, R.mipmap.loading_img, ivImg);
            helper.setText(R.id.tv_video_time, FoundFormatUtils.formatVideoTime(item.getVideoTime()));
            // The selection border is shown only while the item's select flag is true.
            helper.getView(R.id.v_video_select_border).setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
            // When isUpdateImg is true the audit-failed icon shows and the duration hides; when
            // false it is the other way round.
            helper.setGone(R.id.im_audit_failed, !item.isUpdateImg());
            helper.setGone(R.id.tv_video_time, item.isUpdateImg());
        }
    }
}
