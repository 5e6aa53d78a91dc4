/*
 * Sends a payment password change and returns the server reply to the view, with loading shown for
 * the length of the call.
 */
package com.obvolix.mine.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.view.ChangePaymentPasswordView;
import com.obvolix.net.ApiCallback;

import okhttp3.RequestBody;

public class ChangePaymentPasswordPresenter extends BasePresenter<ChangePaymentPasswordView> {

    public ChangePaymentPasswordPresenter(ChangePaymentPasswordView view) {
        attachView(view);
    }

    public void updatePassword(RequestBody body) {
        mvpView.showLoading();
        // The caller builds the request body; any parsed reply goes to updatePassword regardless
        // of its code, while request failures go to getMessageFail.
        addSubscription(apiService.updatePayPassword(body), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> stringBaseBean) {
                mvpView.updatePassword(stringBaseBean);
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
