/*
 * Binds each goods entry of an order to a row showing its name, formatted price, first image and
 * an editable star bar. A star edit is written into the bean and forwarded to an outside listener,
 * but only while one is set. getPositionRating reads the star value from the bound view rather
 * than the bean, so it returns 0 for rows that are not currently attached.
 */
package com.obvolix.culturalandcreative.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.ratingbar.RatingBar;
import com.obvolix.util.ratingbar.ScaleRatingBar;
import com.obvolix.util.store.StoreFormatUtils;

import java.util.List;

/**
 * 商品评价适配
 */
public class OrderProductEvaluateAdapter extends BaseQuickAdapter<OrderDetialsBean, BaseViewHolder> {

    /**
     * Receives every goods star change; while it is null, star edits are neither stored in the
     * bean nor reported.
     */
    private OnEvaluateListener mEvaluateListener;
    /**
     * Used by convert to load the goods image.
     */
    private Context mContext;


    public OrderProductEvaluateAdapter(Context context, @Nullable List<OrderDetialsBean> data) {
        // Uses the default goods row layout.
        this(context, R.layout.item_order_product_evaluate, data);
    }

    public OrderProductEvaluateAdapter(Context context, int layoutResId, @Nullable List<OrderDetialsBean> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    public void convert(BaseViewHolder helper, final OrderDetialsBean item) {
        if (helper != null && item != null) {
            final int position = helper.getAdapterPosition();

            // The price text is built by StoreFormatUtils from the bean's money value.
            helper.setText(R.id.tv_goods_name, item.getGoods_name())
                    .setText(R.id.tv_goods_money, StoreFormatUtils.formatProductPriceAndUnit(item.getMoney()));

            List<String> goods_image = item.getGoods_image();
            // Only the first image is loaded; with a null or empty list the image view is not
            // touched.
            if (goods_image != null && goods_image.size() > 0) {
                ImageView iv_img = helper.getView(R.id.iv_goods_img);
                GlideImgManager.glideLoader(mContext, goods_image.get(0), R.mipmap.loading_img, R.mipmap.loading_img, iv_img);
            }

            ScaleRatingBar scaleRatingBar = helper.getView(R.id.srb_product_bar);
            // The old listener is detached first, in case setRating notifies it, so that restoring
            // this row's star cannot be written into the previously bound bean.
            scaleRatingBar.setOnRatingChangeListener(null);
            scaleRatingBar.setRating(item.getGoodsEvaluateStar());
            scaleRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChange(RatingBar ratingBar, float v) {
                    if (mEvaluateListener != null) {
                        // Keeping the value in the bean lets the next bind restore it through
                        // getGoodsEvaluateStar after the row is recycled.
                        item.setGoodsEvaluateStar(v);
                        mEvaluateListener.onRatingChange(item, ratingBar, v);
                    }
                }
            });
        }
    }

    /**
     * 获取指定位置的商品评价星级
     */
    public float getPositionRating(int pos) {
        float rating = 0;
        try {
            // getViewByPosition finds a view only for an attached row; otherwise the method
            // returns 0, and any exception, such as a failed cast, is printed and also gives 0.
            ScaleRatingBar ratingBar = (ScaleRatingBar) getViewByPosition(pos, R.id.srb_product_bar);
            if (ratingBar != null) {
                rating = ratingBar.getRating();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rating;
    }

    public void setEvaluateListener(OnEvaluateListener evaluateListener) {
        mEvaluateListener = evaluateListener;
    }


    /**
     * Also used by the store adapter, so evaluateBean may be either a goods bean or a store bean.
     */
    public interface OnEvaluateListener {
        void onRatingChange(OrderDetialsBean evaluateBean, RatingBar ratingBar, float v);
    }

}
