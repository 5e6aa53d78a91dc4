/*
 * Loads and edits the user's third-party account bindings for ChangePhoneNumberView.
 * getOtherBindList fetches the list and otherBind links an account. otherBindCancel unlinks one
 * and then refetches the list, so the view gets fresh bind states through getOtherBindListBean.
 * Each request shows loading before it starts, hides it in onFinish and routes failure messages to
 * getMessageFail.
 */
package com.obvolix.login.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.login.bean.OtherBindListBean;
import com.obvolix.login.view.ChangePhoneNumberView;
import com.obvolix.net.ApiCallback;

public class ChangePhoneNumberPresenter extends BasePresenter<ChangePhoneNumberView> {

    public ChangePhoneNumberPresenter(ChangePhoneNumberView view) {
        attachView(view);
    }

    public void getOtherBindList() {
        mvpView.showLoading();
        // The list is always requested with the fixed argument "2".
        addSubscription(apiService.otherBindList("2"), new ApiCallback<BaseBean<OtherBindListBean>>() {
            @Override
            public void onSuccess(BaseBean<OtherBindListBean> model) {
                mvpView.getOtherBindListBean(model);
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

    public void otherBind(String bindType, String bindValue) {
        mvpView.showLoading();
        // bindType and bindValue go to the server unchanged, and the view reads the outcome from
        // otherBindResult.
        addSubscription(apiService.bind(bindType,bindValue), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                mvpView.otherBindResult(model);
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

    public void otherBindCancel(String bindType) {
        mvpView.showLoading();
        addSubscription(apiService.otherBindCancel(bindType), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                // Only code 200 triggers the refresh. Any other code gives the view no callback,
                // so the list keeps its old state, and the cancel reply itself is never handed to
                // the view.
                if (model.getCode() == 200) {
                    getOtherBindList();
                }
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
