/*
 * Sends the account-binding screen's requests (verification code, phone check, code check and code
 * login) and hands each reply to the BindAccountView. Each method passes its call to
 * addSubscription with an ApiCallback. On success the callback forwards the whole BaseBean to a
 * matching view method, and on failure it sends the message to getMessageFail. Only getCode and
 * getCheckPhone show a loading indicator and hide it in onFinish; the code-check and login calls
 * leave onFinish empty.
 */
package com.obvolix.login.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.UserBean;
import com.obvolix.login.view.BindAccountView;
import com.obvolix.net.ApiCallback;

import java.util.Map;

import okhttp3.RequestBody;

public class BindAccountPresenter extends BasePresenter<BindAccountView> {

    /**
     * attachView has to run before any request method, because every callback reports through
     * mvpView.
     */
    public BindAccountPresenter(BindAccountView view) {
        attachView(view);
    }

    /**
     * The reply's code is not inspected here, so the view decides from the returned BaseBean
     * whether the code was accepted.
     */
    public void AppCodeCheck(Map<String, RequestBody> map) {
        addSubscription(apiService.appCodeCheck(map), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                mvpView.AppCodeCheck(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * On success the whole BaseBean<UserBean>, code included, goes to loginSuccess, so the view
     * must check the code itself.
     */
    public void userLogin(Map<String, RequestBody> map) {
        addSubscription(apiService.codeLogin(map), new ApiCallback<BaseBean<UserBean>>() {
            @Override
            public void onSuccess(BaseBean<UserBean> model) {
                mvpView.loginSuccess(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public void getCode(Map<String, RequestBody> map) {
        // Shown before subscribing and hidden only in onFinish, so the indicator covers the whole
        // request.
        mvpView.showLoading();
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

    public void getCheckPhone(Map<String, RequestBody> map) {
        mvpView.showLoading();
        addSubscription(apiService.getCheckPhone(map), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                mvpView.getCheckPhone(model);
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
