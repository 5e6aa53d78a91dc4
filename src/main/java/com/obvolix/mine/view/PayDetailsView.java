/*
 * Three callbacks drive the payment details screen: one takes a list of records with two boolean
 * flags, one takes a single record, one takes nothing.
 */
package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.mine.bean.PayDetailsListBean;

import java.util.List;

/**
 * @Description: 我的——支付详情
 */
public interface PayDetailsView extends BaseView {

    void refreshPayDetailsListView(List<PayDetailsListBean> found, boolean isRefresh, boolean isLastData);

    void refreshPayDetailsView(PayDetailsListBean payDetailsListBean);

    void finishRefreshLayoutView();
}
