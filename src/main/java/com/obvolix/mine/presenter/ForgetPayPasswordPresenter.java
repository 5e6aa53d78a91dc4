/*
 * Backs a pay-password reset. getCheckCode requests a verification code and forgetPassword submits
 * the reset. Each passes the unchecked result to the matching ForgetPayPasswordView method and
 * sends errors to getMessageFail.
 */
package com.obvolix.mine.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.net.ApiCallback;

import java.util.Map;

import okhttp3.RequestBody;

public class ForgetPayPasswordPresenter extends BasePresenter<ForgetPayPasswordView> {

    public ForgetPayPasswordPresenter(ForgetPayPasswordView view) {
        attachView(view);
    }

    /**
     * Calls the same apiService.getCode endpoint as ForgetPasswordPresenter.getCode, with a map of
     * named RequestBody parts.
     */
    public void getCheckCode(Map<String, RequestBody> map) {
        mvpView.showLoading();
        addSubscription(apiService.getCode(map), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> result) {
                mvpView.getCheckCode(result);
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

    /**
     * Unlike ForgetPasswordPresenter, this sends one prebuilt RequestBody, so the caller must
     * assemble the whole request body.
     */
    public void forgetPassword(RequestBody body) {
        mvpView.showLoading();
        addSubscription(apiService.forgetPassword(body), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> result) {
                mvpView.forgetPassword(result);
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
