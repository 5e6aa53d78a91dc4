/*
 * Runs the login screen's network calls: password login, third-party login, registration, password
 * reset, verification code, phone check and account-cancellation withdrawal. Each method
 * subscribes an ApiCallback that forwards results to LoginView and failure messages to
 * getMessageFail. loginOther is the one path that leaves the view: when the server returns a
 * certCode, it opens BindAccountActivity through the held Activity instead of reporting success.
 * Only cancelLogout and userLogin show and hide a loading indicator.
 */
package com.obvolix.login.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.UserBean;
import com.obvolix.login.activity.BindAccountActivity;
import com.obvolix.login.view.LoginView;
import com.obvolix.net.ApiCallback;
import com.obvolix.util.MD5Util;
import com.obvolix.util.SharePrefsHelper;

import java.util.Map;

import okhttp3.RequestBody;

public class LoginPresenter extends BasePresenter<LoginView> {

    /**
     * Held only to start BindAccountActivity for a result, so this Activity receives that result.
     */
    private Activity mActivity;

    public LoginPresenter(LoginView view, Activity act) {
        attachView(view);
        this.mActivity = act;
    }

    public void loginOther(String accessTokenUMLogin, String usersType) {
        addSubscription(apiService.loginOther(accessTokenUMLogin, usersType), new ApiCallback<BaseBean<UserBean>>() {
            @Override
            public void onSuccess(BaseBean<UserBean> model) {
                // getData() is dereferenced without a null check, so a success reply must carry
                // data. A non-empty certCode means the third-party account has to be bound first;
                // an empty or null one counts as a finished login.
                if (!TextUtils.isEmpty(model.getData().getCertCode())) {
                    // account not yet bound: open the binding screen
                    Intent intent = new Intent(mActivity, BindAccountActivity.class);
                    intent.putExtra("certCode", model.getData().getCertCode());
                    // Request code 100 identifies this binding flow when the result comes back to
                    // mActivity's onActivityResult.
                    mActivity.startActivityForResult(intent, 100);
                } else {
                    mvpView.loginSuccess(model);
                }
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

    public void getRegister(Map<String, RequestBody> map) {
        // Unlike InputPasswordPresenter, this call types the reply as BaseBean<String> and passes
        // it to getRegisterSuccess.
        addSubscription(apiService.getRegister(map), new ApiCallback<BaseBean<String>>() {

            @Override
            public void onSuccess(BaseBean<String> model) {
                mvpView.getRegisterSuccess(model);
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

    public void getUpdatePassword(Map<String, RequestBody> map) {
        // Backed by the forgetPassword endpoint, with the reply going to updatePassword.
        addSubscription(apiService.forgetPassword(map), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                mvpView.updatePassword(model);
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

    public void cancelLogout(String uid) {
        mvpView.showLoading();
        addSubscription(apiService.cancelLogout(uid), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                // The server's message goes through getMessageFail on success too, so the view
                // shows it whatever the outcome.
                mvpView.getMessageFail(model.getMsg());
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

    public void userLogin(String phone, String password) {
        mvpView.showLoading();
        // The password is sent twice: once with a fixed string appended and hashed by
        // MD5Util.md5Decode32, and once exactly as entered.
        addSubscription(apiService.userLogin(phone, MD5Util.md5Decode32(password + "PASSWORD_SALT_PLACEHOLDER"), password),
                new ApiCallback<BaseBean<UserBean>>() {
            @Override
            public void onSuccess(BaseBean<UserBean> model) {
                // Stored before loginSuccess so that login_type already reads "0" for a password
                // login when the view handles the success.
                new SharePrefsHelper().putString("login_type", "0");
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

    /**
     * No loading indicator here, so the view learns the outcome only through getCodeSuccess or
     * getMessageFail.
     */
    public void getCode(Map<String, RequestBody> map) {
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
            }
        });
    }

    public void getCheckPhone(Map<String, RequestBody> map) {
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
            }
        });
    }
}
