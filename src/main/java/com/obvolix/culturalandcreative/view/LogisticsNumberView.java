/*
 * Return-goods screen callbacks; unlike most views here, getLogistics gets a plain list already
 * taken out of its BaseBean.
 */
package com.obvolix.culturalandcreative.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.LogisticsCompanyBean;

import java.util.List;

/**
 * 功能说明 申请退货
 */

public interface LogisticsNumberView extends BaseView {
    void sendRefundGoods(BaseBean<String> mString);  //提交物流单号

    void getLogistics(List<LogisticsCompanyBean.DataBean> mList);  //获取物流公司
}
