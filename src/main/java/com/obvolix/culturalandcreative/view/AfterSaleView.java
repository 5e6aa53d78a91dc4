/*
 * Screen callback that receives one SubOrderBean for the after-sale order view.
 */
package com.obvolix.culturalandcreative.view;

import com.obvolix.base.BaseView;
import com.obvolix.culturalandcreative.bean.SubOrderBean;

/**
 * 功能说明：订单售后
 */

public interface AfterSaleView extends BaseView {
    void OrderInfo(SubOrderBean orderDetialsBean);
}
