/*
 * Callback contract for an order list screen: it receives pages of orders, hears the results of
 * cancel, delete, refund and single-row refreshes by list position, and is told when to open
 * courses, receipt success or the cart.
 */
package com.obvolix.effort.effortorder.view;

import com.obvolix.base.BaseView;
import com.obvolix.culturalandcreative.bean.OrderListNewBean;

import java.util.List;

public interface OrderListView extends BaseView{

    // 展示订单列表
    void refreshOrderListView(List<OrderListNewBean> ordersDataBean,  boolean isRefresh, boolean hasMore);

    //取消订单
    void refreshCancelOrderView(int position);

    //删除订单
    void refreshDeleteOrderView(int position);

    //申请退款
    void refreshRefundView(int position);

    //刷新指定位置
    void refreshPositionView(int position);

    void gotoMineCourseList();

    void gotoCourseDetails(int position);

    void gotoSuccessGetGoods(int position, OrderListNewBean ordersData);

    void gotoShoppingCart();
    }
