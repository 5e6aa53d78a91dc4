/*
 * Product review screen callbacks: the orders to review, a submit-state refresh flagged by
 * isAddUri, and a data-free submit signal.
 */
package com.obvolix.culturalandcreative.view;

import com.obvolix.base.BaseView;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;

import java.util.List;

public interface OrderProductEvaluateView extends BaseView {
    void refreshEvaluateView(List<OrderDetialsBean> listBeans);

    void refreshSubmitView(boolean isAddUri);

    void submitOk();
}
