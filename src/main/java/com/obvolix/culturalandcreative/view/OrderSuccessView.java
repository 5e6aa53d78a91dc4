/*
 * Callbacks after an order succeeds: the order reply and the reply to adding an evaluation, both
 * raw BaseBean.
 */
package com.obvolix.culturalandcreative.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;

public interface OrderSuccessView extends BaseView {
    void OrderInfo(BaseBean<OrderDetialsBean> orderDetialsBean);

    void addEvaluate(BaseBean<String> mString);
}
