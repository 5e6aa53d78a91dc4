/*
 * Binds a list of image URLs into rows, using item_effort_course_order_img unless a layout is
 * passed in. Each row loads its URL center-cropped through GlideImgManager. The play overlay shows
 * only when the goodsType given at construction is 2.
 */
package com.obvolix.effort.effortorder.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.util.GlideImgManager;

import java.util.List;

/**
 *  介绍：课程订单商品图片列表
 */
public class CourseOrderGoodsImageListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context mContext;
    /**
     * Fixed for the adapter's lifetime with no setter, so every row gets the same overlay
     * visibility.
     */
    private int goodsType;// 图片类型, 课程视频为2

    public CourseOrderGoodsImageListAdapter(Context context, int layoutResId, List<String> data, int goodsType) {
        super(layoutResId, data);
        this.mContext = context;
        this.goodsType = goodsType;
    }


    /**
     * Fixes the row layout, so callers pass only the context, the data and the type.
     */
    public CourseOrderGoodsImageListAdapter(Context context, List<String> data, int goodsType) {
        this(context, R.layout.item_effort_course_order_img, data, goodsType);
    }

    @Override
    public void convert(BaseViewHolder helper, String imgUrl) {
        // A null URL goes to Glide too, which cancels the row's old load and shows the loading image.
        if (helper == null) return;
        int adapterPosition = helper.getLayoutPosition();

        ImageView iv_order_img = (ImageView) helper.getView(R.id.iv_order_img);
        GlideImgManager.glideLoaderCenterCrop(mContext, imgUrl, iv_order_img);
        // 视频播放控制，2为课程视频
        helper.setGone(R.id.iv_order_img_play, goodsType != 2);
    }

}
