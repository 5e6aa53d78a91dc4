/*
 * Sends the registration form for the password-entry screen and treats a successful reply as a
 * login. The BaseBean<UserBean> goes to loginSuccess and failures go to getMessageFail; a loading
 * indicator is shown before the request and hidden in onFinish.
 */
package com.obvolix.login.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.UserBean;
import com.obvolix.login.view.InputPasswordView;
import com.obvolix.net.ApiCallback;

import java.util.Map;

import okhttp3.RequestBody;

public class InputPasswordPresenter extends BasePresenter<InputPasswordView> {

    public InputPasswordPresenter(InputPasswordView view) {
        attachView(view);
    }

    /**
     * The multipart map is passed through untouched, with no field added or checked here.
     */
    public void getRegister(Map<String, RequestBody> map) {
        mvpView.showLoading();
        addSubscription(apiService.getRegister(map), new ApiCallback<BaseBean<UserBean>>() {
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
                mvpView.hideLoading();
            }
        });
    }
}
