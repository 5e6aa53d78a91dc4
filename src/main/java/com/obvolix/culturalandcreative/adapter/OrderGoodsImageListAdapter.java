/*
 * Shows one thumbnail per goods entry of an order. It loads the first URL of the entry's image
 * list into the row with centre crop, through the stored context. A play badge is drawn over the
 * thumbnail for every goods type except 2.
 */
package com.obvolix.culturalandcreative.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;
import com.obvolix.util.GlideImgManager;

import java.util.List;

/**
 * 类描述：订单多个商品图片<br>
 */
public class OrderGoodsImageListAdapter extends BaseQuickAdapter<OrderDetialsBean, BaseViewHolder> {

    private Context mContext;

    /**
     * The layout id is a parameter so the same binding can run with another item layout, provided
     * it has the same view ids.
     */
    public OrderGoodsImageListAdapter(Context context, int layoutResId, List<OrderDetialsBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    /**
     * Uses the default thumbnail layout.
     */
    public OrderGoodsImageListAdapter(Context context, List<OrderDetialsBean> data) {
        this(context, R.layout.item_effort_course_order_img, data);
    }

    @Override
    public void convert(BaseViewHolder helper, OrderDetialsBean item) {
        if (helper == null || item == null) return;

        int positon = helper.getLayoutPosition();
        List<String> goodsImage = item.getGoods_image();
        // When the image list is null or empty, img stays empty and is passed to the loader
        // unchanged.
        String img = "";
        if (goodsImage != null && goodsImage.size() > 0) {
            img = goodsImage.get(0);
        }
        ///图片
        ImageView iv_order_img = helper.getView(R.id.iv_order_img);
        // Uses the context given at construction rather than the view's own context.
        GlideImgManager.glideLoaderCenterCrop(mContext, img, iv_order_img);
        //显示播放图标
        helper.setGone(R.id.iv_order_img_play, item.getGoods_type() != 2);
    }
}
