/*
 * Checkout screen callbacks; each receives the raw BaseBean of a password check, balance lookup,
 * order payment or payment-result test, left for the screen to inspect.
 */
package com.obvolix.culturalandcreative.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.BalanceBean;

/**
 * 功能说明：结算
 */

public interface CheckoutView extends BaseView {
    void checkoutPwd(BaseBean<String> modle);
    void getBalance(BaseBean<BalanceBean> modle);
    void orderPay(BaseBean<String> modle);
    void testOrderPayResult(BaseBean<String> modle);
}
