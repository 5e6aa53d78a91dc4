/*
 * Loads a sub-order's details by order id for the after-sale screen, keeping the view's loading
 * indicator up for the whole request and hiding it in onFinish whether the call succeeds or fails.
 */
package com.obvolix.culturalandcreative.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.SubOrderBean;
import com.obvolix.culturalandcreative.view.AfterSaleView;
import com.obvolix.net.ApiCallback;

public class AfterSalePresenter extends BasePresenter<AfterSaleView> {
    public AfterSalePresenter(AfterSaleView mvpView) {
        attachView(mvpView);
    }

    public void OrderInfo(String orderId) {
        mvpView.showLoading();
        addSubscription(apiService.getInfoByOrderId(orderId), new ApiCallback<BaseBean<SubOrderBean>>() {
            @Override
            public void onSuccess(BaseBean<SubOrderBean> model) {
                // Only code 200 counts as success; any other code, e.g. 500, sends the server's
                // message to getMessageFail instead of delivering data.
                if (model.getCode().intValue() == 200) {
                    SubOrderBean subOrderBean = model.getData();
                    mvpView.OrderInfo(subOrderBean);
                } else {
                    mvpView.getMessageFail(model.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }
}
