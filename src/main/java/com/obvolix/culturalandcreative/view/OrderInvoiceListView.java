/*
 * Callbacks that give an invoice list screen the order and its invoice entries, both already
 * unwrapped from BaseBean.
 */
package com.obvolix.culturalandcreative.view;

import com.obvolix.base.BaseView;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;
import com.obvolix.culturalandcreative.bean.OrderInvoiceListBean;

import java.util.List;

public interface OrderInvoiceListView extends BaseView {
    void refreshOrderView(OrderDetialsBean orderDetialsBean);

    void refreshInvoiceListView(List<OrderInvoiceListBean> listBeans);
}
