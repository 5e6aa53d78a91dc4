/*
 * Binds each store of an order to a row holding the store name, a store star bar and a nested list
 * of its goods, each shown by an OrderProductEvaluateAdapter. Child adapters are cached by the
 * store row's adapter position, and getChildPositionRating uses that cache to reach a goods row's
 * star. The single listener set here receives store star changes and is also handed to every child
 * adapter, so its callbacks carry either a store bean or a goods bean. A child adapter receives
 * the listener only in convert, so a listener set later reaches it only when its store row binds
 * again.
 */
package com.obvolix.culturalandcreative.adapter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;
import com.obvolix.util.ratingbar.RatingBar;
import com.obvolix.util.ratingbar.ScaleRatingBar;
import com.obvolix.view.recyclerview.decoration.RecycleViewDivider;
import com.obvolix.view.recyclerview.decoration.SpacesItemVerticalDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺评价适配，内嵌商品评价列表
 */
public class OrderStoreEvaluateAdapter extends BaseQuickAdapter<OrderDetialsBean, BaseViewHolder> {


    /**
     * Shared by store and goods stars; it is passed to each child adapter on every bind.
     */
    private OrderProductEvaluateAdapter.OnEvaluateListener mEvaluateListener;
    private Context mContext;
    /**
     * Maps a store row's adapter position, as seen at bind time, to the child adapter bound there;
     * entries are replaced or removed as rows bind.
     */
    private Map<Integer, OrderProductEvaluateAdapter> mProductEvaluateAdapterMap;

    public OrderStoreEvaluateAdapter(Context context, @Nullable List<OrderDetialsBean> data) {
        this(context, R.layout.item_order_store_evaluate, data);
    }

    public OrderStoreEvaluateAdapter(Context context, int layoutResId, @Nullable List<OrderDetialsBean> data) {
        super(layoutResId, data);
        mContext = context;
        mProductEvaluateAdapterMap = new HashMap<>();
    }

    @Override
    public void convert(BaseViewHolder helper, OrderDetialsBean item) {
        if (helper != null && item != null) {

            final int position = helper.getAdapterPosition();

            helper.setText(R.id.tv_store_name, item.getClub_name());

            List<OrderDetialsBean> child = item.getGoodsList();
            if (child != null && child.size() > 0) {
                RecyclerView recyclerView = helper.getView(R.id.rv_product_list);
                // A fresh LinearLayoutManager is set on every bind of the row.
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
                recyclerView.setLayoutManager(layoutManager);
                // The nested RecyclerView is reused across binds, so decorations are added only
                // the first time; otherwise each bind would stack another divider and another
                // spacing.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.5f), ColorUtils.getColor(R.color.effort_title_bar_line)));
                    recyclerView.addItemDecoration(new SpacesItemVerticalDecoration(SizeUtils.dp2px(10f)));
                }
                OrderProductEvaluateAdapter productEvaluateAdapter = null;
                // A cached child adapter for this position is reused on rebind while it holds this
                // store's goods list; otherwise a new one is built on this store's goods list.
                if (mProductEvaluateAdapterMap.containsKey(position) && mProductEvaluateAdapterMap.get(position).getData() == child) {
                    productEvaluateAdapter = mProductEvaluateAdapterMap.get(position);
                } else {
                    productEvaluateAdapter = new OrderProductEvaluateAdapter(mContext, child);
                    mProductEvaluateAdapterMap.put(position, productEvaluateAdapter);
                }
                if (productEvaluateAdapter != null) {
                    // Set on every bind so that a reused child adapter also picks up the current
                    // listener.
                    productEvaluateAdapter.setEvaluateListener(mEvaluateListener);
                    recyclerView.setAdapter(productEvaluateAdapter);
                }
            } else {
                ((RecyclerView) helper.getView(R.id.rv_product_list)).setAdapter(null);
                // Without an entry, getChildPositionRating returns 0 for a store that has no
                // goods.
                mProductEvaluateAdapterMap.remove(position);
            }
            ScaleRatingBar storeScaleRatingBar = helper.getView(R.id.srb_store_star);
            // A recycled row shows this store's own rating, without reporting it as a change.
            storeScaleRatingBar.setOnRatingChangeListener(null);
            storeScaleRatingBar.setRating(item.getClubEvaluateStar());
            storeScaleRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChange(RatingBar ratingBar, float v) {
                    if (mEvaluateListener != null) {
                        // Writing the value back lets the next bind restore it through
                        // getClubEvaluateStar.
                        item.setClubEvaluateStar(v);
                        mEvaluateListener.onRatingChange(item, ratingBar, v);
                    }
                }
            });
        }
    }

    /**
     * 获取指定店铺下指定商品的评价星级
     */
    public float getChildPositionRating(int groupPosition, int childPosition) {
        float rating = 0;
        try {
            // With no cached adapter for groupPosition the result is 0; otherwise the child's
            // getPositionRating is used, which also gives 0 when that goods row is not attached.
            OrderProductEvaluateAdapter productEvaluateAdapter = mProductEvaluateAdapterMap.get(groupPosition);
            if (productEvaluateAdapter != null) {
                rating = productEvaluateAdapter.getPositionRating(childPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rating;
    }


    /**
     * 获取指定位置的店铺评价星级
     */
    public float getPositionRating(int pos) {
        float rating = 0;
        try {
            // Reads the star from the attached store row's view; the result is 0 for an unattached
            // row or on any exception.
            ScaleRatingBar ratingBar = (ScaleRatingBar) getViewByPosition(pos, R.id.srb_store_star);
            if (ratingBar != null) {
                rating = ratingBar.getRating();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rating;
    }

    public void setEvaluateListener(OrderProductEvaluateAdapter.OnEvaluateListener listener) {
        mEvaluateListener = listener;
    }
}
