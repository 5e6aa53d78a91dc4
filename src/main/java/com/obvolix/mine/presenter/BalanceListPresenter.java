/*
 * Submits a balance top-up payment and reports the result to the balance list view.
 */
package com.obvolix.mine.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.bean.PayResultBean;
import com.obvolix.mine.view.BalanceListView;
import com.obvolix.net.ApiCallback;

import java.util.Map;

import okhttp3.RequestBody;

public class BalanceListPresenter extends BasePresenter<BalanceListView> {

    public BalanceListPresenter(BalanceListView view) {
        attachView(view);
    }

    /**
     * 余额充值支付
     */
    public void toPayDeposit(Map<String, RequestBody> params){
        mvpView.showLoading();
        // The caller's multipart parameter map is passed as given; every parsed reply, whatever
        // its code, goes to toPaySuccess, and only request failures reach getMessageFail.
        addSubscription(apiService.balanceDeposit( params), new ApiCallback<BaseBean<PayResultBean>>() {
            @Override
            public void onSuccess(BaseBean<PayResultBean> resultBeanBase) {
                mvpView.toPaySuccess(resultBeanBase);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            // hideLoading runs after either outcome.
            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

        });
    }
}
