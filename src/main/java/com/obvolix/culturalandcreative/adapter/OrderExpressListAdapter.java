/*
 * Binds logistics rows from OrderExpressListBean. Each row shows a waiting or received status with
 * a matching icon, the carrier name and tracking number, the order number and the item count. A
 * horizontal strip of goods images comes from a new OrderGoodsImageListAdapter built at each bind.
 */
package com.obvolix.culturalandcreative.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;
import com.obvolix.culturalandcreative.bean.OrderExpressListBean;
import com.obvolix.view.recyclerview.decoration.SpacesItemHorizontalDecoration;

import java.util.List;

/**
 * 物流
 */
public class OrderExpressListAdapter extends BaseQuickAdapter<OrderExpressListBean, BaseViewHolder> {

    /**
     * Context used to read the status, order number and count strings from resources.
     */
    private Context mContext;

    public OrderExpressListAdapter(Context mContext, List<OrderExpressListBean> looperList) {
        // Delegates to the three-argument constructor with the default layout, which already
        // stores the context.
        this(mContext, R.layout.item_order_express_list, looperList);

        this.mContext = mContext;
    }

    /**
     * Lets a caller supply a different row layout with the same views.
     */
    public OrderExpressListAdapter(Context mContext, int layoutResId, List<OrderExpressListBean> looperList) {
        super(layoutResId, looperList);

        this.mContext = mContext;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void convert(BaseViewHolder helper, OrderExpressListBean item) {
        // A null holder or item returns before binding, so a recycled row keeps its previous
        // contents.
        if (helper == null || item == null) {
            return;
        }

        helper.getAdapterPosition();

        String express_status = mContext.getResources().getString(R.string.to_be_received);

        // The waiting text and icon are set first so that a recycled row never keeps the received
        // state. Both switch to received only when the status is 4, 5 or 8.
        helper.setImageResource(R.id.iv_express_icon, R.mipmap.ic_express_wait);
        if (item.getStatus() == 4 || item.getStatus() == 5 || item.getStatus() == 8) {
            express_status = mContext.getResources().getString(R.string.received_goods);
            helper.setImageResource(R.id.iv_express_icon, R.mipmap.ic_express_get);
        }
        helper.setText(R.id.tv_express_status, express_status)          //收没收货状态
                .setText(R.id.tv_express_no, item.getLogistics_name() + "：" + item.getLogistics_no())
                .setText(R.id.tv_express_order_no, mContext.getResources().getString(R.string.order_number) + item.getOrder_car_sn());

        // The count line joins the common string, the goods number and the items string; with a
        // count of 3 the number 3 sits between the two strings.
        helper.setText(R.id.tv_express_goods_num, mContext.getResources().getString(R.string.common) + item.getGoodsNum() + mContext.getResources().getString(R.string.items));

        // With a null goods list, the image RecyclerView has its adapter cleared.
        List<OrderDetialsBean> goodslist = item.getGoodsList();
        if (goodslist != null) {
            RecyclerView rv_img_list = helper.getView(R.id.rv_goods_list);
            OrderGoodsImageListAdapter mAdapter = new OrderGoodsImageListAdapter(mContext, goodslist);

            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_img_list.setLayoutManager(manager);
            // The spacing decoration is added only when none is present, so a recycled
            // RecyclerView does not gain another one on every bind.
            if (rv_img_list.getItemDecorationCount() <= 0) {
                rv_img_list.addItemDecoration(
                        new SpacesItemHorizontalDecoration(SizeUtils.dp2px(10), SizeUtils.dp2px(16), SizeUtils.dp2px(16))
                );
            }
            // A new image adapter replaces the old one on each bind, so the strip always shows
            // this item's goods.
            rv_img_list.setAdapter(mAdapter);
        } else {
            RecyclerView rv_img_list = helper.getView(R.id.rv_goods_list);
            rv_img_list.setAdapter(null);
        }
    }

}
