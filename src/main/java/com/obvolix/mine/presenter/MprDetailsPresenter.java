/*
 * Presenter that fetches the details of one puja sign-up order by its order code and passes the
 * wrapped MprDetailsBean, or the failure message, to the view, with the loading indicator shown
 * until onFinish.
 */
package com.obvolix.mine.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.bean.MprDetailsBean;
import com.obvolix.mine.view.MprDetailsView;
import com.obvolix.net.ApiCallback;

public class MprDetailsPresenter extends BasePresenter<MprDetailsView> {

    public MprDetailsPresenter(MprDetailsView mvpView) {
        attachView(mvpView);
    }

    /**
     * orderCode is not validated here, so whatever the caller passes is sent to the server.
     */
    public void getMprDetails(String orderCode) {
        mvpView.showLoading();
        addSubscription(apiService.pujaSignUpOrderCodeInfo(orderCode), new ApiCallback<BaseBean<MprDetailsBean>>() {
            @Override
            public void onSuccess(BaseBean<MprDetailsBean> model) {
                mvpView.getMprDetails(model);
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
