/*
 * Backs the forgot-password screen with two requests: one asks for a verification code and one
 * submits the reset. Each takes a map of named RequestBody parts, passes the unchecked result to
 * its own ForgetPasswordView callback, and sends errors to getMessageFail.
 */
package com.obvolix.mine.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.view.ForgetPasswordView;
import com.obvolix.net.ApiCallback;

import java.util.Map;

import okhttp3.RequestBody;

public class ForgetPasswordPresenter extends BasePresenter<ForgetPasswordView> {
    public ForgetPasswordPresenter(ForgetPasswordView view) {
        attachView(view);
    }

    /**
     * The result goes to getCodeSuccess whatever its code; loading is shown before the call and
     * hidden in onFinish.
     */
    public void getCode(Map<String, RequestBody> map) {
        mvpView.showLoading();
        addSubscription(apiService.getCode(map), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> result) {
                mvpView.getCodeSuccess(result);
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
     * Sends the map to apiService.forgetPassword and returns the unchecked result through the
     * view's forgetPassword callback.
     */
    public void updatePersonDate(Map<String, RequestBody> map) {
        mvpView.showLoading();
        addSubscription(apiService.forgetPassword(map), new ApiCallback<BaseBean<String>>() {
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
