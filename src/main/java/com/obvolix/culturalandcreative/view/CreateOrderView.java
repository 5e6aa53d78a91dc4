/*
 * Callbacks through which a presenter drives the order-creation screen. They carry invoice and
 * ticket replies, address and goods list refreshes, price totals and a goods count, and a
 * two-button confirmation dialog. Other calls dismiss that dialog, move on to checkout with a
 * string map, or close the screen.
 */
package com.obvolix.culturalandcreative.view;

import android.view.View;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.GoodsInvoiceBean;
import com.obvolix.culturalandcreative.bean.AddressListBean;
import com.obvolix.culturalandcreative.bean.CartListBean;
import com.obvolix.mine.bean.IncreaseTicketBean;

import java.util.List;
import java.util.Map;

/**
 * 功能说明：提交订单
 */

public interface CreateOrderView extends BaseView {

    void getIncreaseTicket(BaseBean<IncreaseTicketBean> model);

    void getGoodsInvoice(BaseBean<GoodsInvoiceBean> model);

    void refreshAddressView(AddressListBean.ListBean listBean);

    /**
     * The no-argument overloads of refreshAddressView and refreshGoodsListView let a presenter
     * redraw without passing new data.
     */
    void refreshAddressView();

    void showAddAddressDialog();

    void refreshCreateOrderInfo(double needPayPrice, double realPayPrice, int total);

    void showAlertDialogOption(String msgTitle, String msg, View.OnClickListener rightClickListener, String leftTxt, View.OnClickListener leftOnClickListener);

    void refreshGoodsListView(List<CartListBean.ListBean> goods);

    void refreshGoodsListView();

    void dismissAlertDialogOption();

    void gotoCheckoutPage(Map<String, String> map);

    void refreshOrderDataView();

    void finish();
}
