/*
 * Handles real-name verification for a VerifiedView. It submits card-verification data and loads
 * the stored verification information. Both requests show loading first, hide it in onFinish, pass
 * the raw BaseBean to the view without checking for null or the code, and send transport failures
 * to getMessageFail.
 */
package com.obvolix.mine.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.bean.VerifiedBean;
import com.obvolix.mine.view.VerifiedView;
import com.obvolix.net.ApiCallback;

import okhttp3.RequestBody;

/**
 * 实名认证
 */

public class VerifiedPresenter extends BasePresenter<VerifiedView> {

    public VerifiedPresenter(VerifiedView view) {
        attachView(view);
    }

    /**
     * The caller builds the request body; it goes to getCardverify unchanged.
     */
    public void getVerified(RequestBody data) {
        mvpView.showLoading();
        addSubscription(apiService.getCardverify(data), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                mvpView.getVerified(model);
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

    public void getVerifiedInforMation() {
        mvpView.showLoading();
        // Takes no parameters; the server works out whose information to return.
        addSubscription(apiService.getVerifiedInforMation(), new ApiCallback<BaseBean<VerifiedBean>>() {
            @Override
            public void onSuccess(BaseBean<VerifiedBean> model) {
                // A null or non-200 model still reaches the view, which decides what to show.
                mvpView.getVerifiedInforMation(model);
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
