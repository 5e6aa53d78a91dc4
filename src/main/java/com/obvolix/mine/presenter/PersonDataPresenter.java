/*
 * Presenter for editing the user's profile and password. updatePersonDate sends a map of named
 * RequestBody parts, and updatePassword hashes both entered passwords with MD5 after appending a
 * fixed suffix. Both report success through the view's updatePersonDate callback and failures
 * through getMessageFail, with the loading indicator shown until onFinish.
 */
package com.obvolix.mine.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.bean.PersonInforBean;
import com.obvolix.mine.view.PersonDataView;
import com.obvolix.net.ApiCallback;
import com.obvolix.util.MD5Util;

import java.util.Map;

import okhttp3.RequestBody;

public class PersonDataPresenter extends BasePresenter<PersonDataView> {

    public PersonDataPresenter(PersonDataView mvpView) {
        attachView(mvpView);
    }

    //完善信息
    public void updatePersonDate(Map<String, RequestBody> map) {
        // Each map value is already a RequestBody, so the caller builds every part before this
        // call; the map is passed to apiService as given.
        mvpView.showLoading();
        addSubscription(apiService.updatePersonDate(map), new ApiCallback<BaseBean<PersonInforBean>>() {
            @Override
            public void onSuccess(BaseBean<PersonInforBean> model) {
                mvpView.updatePersonDate(model);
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

    //重置登录密码
    public void updatePassword(String getNewPassword, String getConfirmPassword) {
        // Both the new and the confirmation password are hashed and sent; whether they match is
        // not checked here.
        mvpView.showLoading();
        // Each password gets the same constant suffix before md5Decode32, so two equal inputs
        // always produce equal hashes.
        addSubscription(apiService.updatePassword(
                MD5Util.md5Decode32(getNewPassword + "PASSWORD_SALT_PLACEHOLDER"),
                MD5Util.md5Decode32(getConfirmPassword + "PASSWORD_SALT_PLACEHOLDER"),
                getNewPassword),
                new ApiCallback<BaseBean<PersonInforBean>>() {

            @Override
            public void onSuccess(BaseBean<PersonInforBean> model) {
                mvpView.updatePersonDate(model);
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
