/*
 * Declares one callback that hands the balance screen a payment result wrapped in a BaseBean.
 */
package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.bean.PayResultBean;

/**
 * @Description: 项目名称：少林寺
 */
public interface BalanceListView extends BaseView {

    void toPaySuccess(BaseBean<PayResultBean> bean);
}
