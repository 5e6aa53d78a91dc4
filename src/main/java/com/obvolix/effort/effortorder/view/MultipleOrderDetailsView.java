/*
 * Callback contract through which a presenter pushes order-detail results back to a screen: the
 * detail record, its goods list, the outcomes of cancelling, deleting and confirming receipt, and
 * a jump to the cart.
 */
package com.obvolix.effort.effortorder.view;

import com.obvolix.base.BaseView;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;

import java.util.List;

public interface MultipleOrderDetailsView extends BaseView {

    // 展示订单详情
    void refreshOrderDetailsView(OrderDetialsBean orderDetialsBean);

    // 展示订单商品列表
    void refreshOrderGoodsListView(List<OrderDetialsBean> ordersData);

    //取消订单
    void refreshCancelOrderView();

    //删除订单
    void refreshDeleteOrderView();

    // 确认收货成功
    void gotoSuccessGetGoods(int position, OrderDetialsBean ordersData);

    void gotoShoppingCart();
    }
