/*
 * Sends two requests for a SettingPayPasswordView: one asks for a verification code and one
 * submits the new pay password. Both show loading first, hide it in onFinish, pass the raw
 * BaseBean to the view on success without checking for null or the code, and send transport
 * failures to getMessageFail.
 */
package com.obvolix.mine.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.view.SettingPayPasswordView;
import com.obvolix.net.ApiCallback;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * 设置支付密码
 */

public class SettingPayPasswordPresenter extends BasePresenter<SettingPayPasswordView> {

    public SettingPayPasswordPresenter(SettingPayPasswordView view) {
        attachView(view);
    }

    /**
     * The map is forwarded to apiService.getCode unchanged; the presenter adds no fields.
     */
    public void getCode(Map<String, RequestBody> data) {
        mvpView.showLoading();
        addSubscription(apiService.getCode(data), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                mvpView.getCheckCode(model);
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
     * The request body is built by the caller; the presenter only sends it.
     */
    public void settingPassword(RequestBody requestBody) {
        mvpView.showLoading();
        addSubscription(apiService.settingPassword(requestBody), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                // Whether the password was accepted is decided by the view from the model's code
                // and msg.
                mvpView.settingPassword(model);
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
