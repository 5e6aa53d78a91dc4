/*
 * Callbacks that give an express list screen the unwrapped order and then its express entries as a
 * plain list.
 */
package com.obvolix.culturalandcreative.view;

import com.obvolix.base.BaseView;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;
import com.obvolix.culturalandcreative.bean.OrderExpressListBean;

import java.util.List;

public interface OrderExpressListView extends BaseView {
    void refreshOrderView(OrderDetialsBean orderDetialsBean);

    void refreshExpressListView(List<OrderExpressListBean> listBeans);
}
