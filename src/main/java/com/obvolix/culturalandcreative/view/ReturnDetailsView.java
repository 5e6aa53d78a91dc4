/*
 * Callbacks a return, refund or exchange detail screen implements; each one hands the screen a
 * server response wrapped in BaseBean to inspect.
 */
package com.obvolix.culturalandcreative.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.ClubInfoBean;
import com.obvolix.culturalandcreative.bean.ReturnDetailsBean;

public interface ReturnDetailsView extends BaseView {

    /*获取退款，退货，换货信息*/
    void getRefundInfo(BaseBean<ReturnDetailsBean> returnDetailsBean);

    /*取消售后申请*/
    void cannelRefund(BaseBean<String> cannelRefundBean);

    /*获取商户信息*/
    void getShop_details(BaseBean<ClubInfoBean> clubInfoBeanBaseBean);
}
