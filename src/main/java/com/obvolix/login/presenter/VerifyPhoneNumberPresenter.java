/*
 * Handles the verify-and-replace phone number flow for VerifyPhoneNumberView. checkCode calls the
 * code endpoint, submitValidity checks the entered code, and replacePhoneNumber submits the new
 * number with its captcha. Every method shows loading before subscribing and hides it in onFinish.
 * On success it passes the BaseBean to a view method, and on failure it passes the message to
 * getMessageFail.
 */
package com.obvolix.login.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.login.view.VerifyPhoneNumberView;
import com.obvolix.net.ApiCallback;

import java.util.Map;

import okhttp3.RequestBody;

public class VerifyPhoneNumberPresenter extends BasePresenter<VerifyPhoneNumberView> {

    public VerifyPhoneNumberPresenter(VerifyPhoneNumberView view) {
        attachView(view);
    }

    public void replacePhoneNumber(String userPhone, String captcha) {
        mvpView.showLoading();
        // userPhone and captcha go as two plain arguments rather than as a RequestBody map.
        addSubscription(apiService.replacePhoneNumber(userPhone, captcha), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                mvpView.replacePhoneNumber(model);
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

    public void checkCode(Map<String, RequestBody> map) {
        mvpView.showLoading();
        // Uses the same getCode endpoint as the code requests in LoginPresenter and
        // BindAccountPresenter, and the reply goes to getCodeSuccess.
        addSubscription(apiService.getCode(map), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                mvpView.getCodeSuccess(model);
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

    public void submitValidity(Map<String, RequestBody> map) {
        mvpView.showLoading();
        // Calls appCodeCheck, the endpoint BindAccountPresenter.AppCodeCheck also uses, but
        // reports through getVerifyPhoneNumberCode.
        addSubscription(apiService.appCodeCheck(map), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                mvpView.getVerifyPhoneNumberCode(model);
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
