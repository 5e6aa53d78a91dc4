/*
 * Builds the order-detail list grouped by shop. Each row shows the shop's name, places that shop's
 * goods in a nested RecyclerView run by OrderInfoProductListAdapter, and opens the store page when
 * the shop header is tapped. The two listeners given through the setters are copied into every
 * nested adapter when its row binds. Rows already bound keep the listeners they were given, so the
 * setters should run before binding or be followed by a refresh. The whole outer list and the
 * goodsBoole flag are handed to each nested adapter as well.
 */
package com.obvolix.culturalandcreative.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;
import com.obvolix.util.route.StoreRouteUtils;
import com.obvolix.view.recyclerview.decoration.RecycleViewDivider;

import java.util.List;

/**
 * 类描述：订单详情商品列表<br>
 */
public class OrderInfoProductAdapter extends BaseQuickAdapter<OrderDetialsBean, BaseViewHolder> {

    /**
     * Stored at construction and passed to the nested adapters and their layout managers.
     */
    private Context mContext;
    private OrderInfoProductListAdapter.OnProductListener mOnProductListener;
    private OrderInfoProductListAdapter.OnProductconFirmReceiptListener onProductconFirmReceiptListener;
    /**
     * The same list given to super. Each nested adapter receives it as its dataAll.
     */
    private List<OrderDetialsBean> data;
    /**
     * Forwarded unchanged. In the nested adapter it switches the receipt buttons of received
     * orders to the add-to-cart form.
     */
    private boolean goodsBoole;

    /**
     * With this constructor data stays null and goodsBoole stays false, which is also what the
     * nested adapters then receive.
     */
    public OrderInfoProductAdapter(Context context, int layoutResId, List<OrderDetialsBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    /**
     * Default layout; also keeps the list and the flag so they can be passed down.
     */
    public OrderInfoProductAdapter(Context context,List<OrderDetialsBean> data,boolean goodsBoole) {
        this(context, R.layout.item_order_order_info_product, data);
        this.mContext = context;
        this.data = data;
        this.goodsBoole = goodsBoole;
    }

    @Override
    public void convert(BaseViewHolder helper, OrderDetialsBean item) {
        if (helper == null || item == null) return;
        int position = helper.getAdapterPosition();
        helper.setText(R.id.order_shop_title,item.getClub_name());

        List<OrderDetialsBean> goodsList = item.getGoodsList();
        // Only a shop with at least one goods line gets a nested adapter.
        if (goodsList !=null && goodsList.size() > 0) {
            // 商品列表RecyclerView
            RecyclerView rv_goods_list = helper.getView(R.id.rv_goods_list);
            // A new layout manager is set on every bind, replacing the one from the row's previous
            // use.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            rv_goods_list.setLayoutManager(linearLayoutManager);
            //分割线
            if (rv_goods_list.getItemDecorationCount() == 0) {
                rv_goods_list.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.5f), ColorUtils.getColor(R.color.effort_title_bar_line)));
            }
            // A fresh nested adapter is created on each bind: goodsList becomes its rows, and the
            // outer list becomes its dataAll.
            OrderInfoProductListAdapter orderInfoProductListAdapter = new OrderInfoProductListAdapter(mContext, goodsList,data,goodsBoole);
            // The listeners are read now, so they are null here if the setters have not yet been
            // called.
            orderInfoProductListAdapter.setOnProductListener(mOnProductListener);
            orderInfoProductListAdapter.setOnProductconFirmReceiptListener(onProductconFirmReceiptListener);
            rv_goods_list.setAdapter(orderInfoProductListAdapter);

        } else {
            RecyclerView rv_goods_list = helper.getView(R.id.rv_goods_list);
            // Clearing the adapter stops a recycled row from still showing the goods of the shop
            // it held before.
            rv_goods_list.setAdapter(null);
        }
        //店铺布局线性布局
        helper.getView(R.id.shops_layout_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the club id of the item this row was bound with.
                StoreRouteUtils.startStoreAct(item.getClub_id());
            }
        });

    }

    /**
     * Only nested adapters created after this call receive the listener.
     */
    public void setOnProductListener(OrderInfoProductListAdapter.OnProductListener mOnProductListener) {
        this.mOnProductListener = mOnProductListener;
    }

    /**
     * Same timing as setOnProductListener: only rows bound afterwards get this listener.
     */
    public void setOnProductconFirmReceiptListener(OrderInfoProductListAdapter.OnProductconFirmReceiptListener onProductconFirmReceiptListener) {
        this.onProductconFirmReceiptListener = onProductconFirmReceiptListener;
    }

}
