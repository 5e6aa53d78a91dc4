/*
 * Fetches the blessing words for a ceremony and confirms a registration update, each with one
 * request. Each method shows loading on entry and hides it from its failure, success and finish
 * callbacks. Each passes either the data or a server message to the view.
 */
package com.obvolix.found.buddhism.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.found.bean.BlessingWordsBean;
import com.obvolix.found.buddhism.view.BlessingWordsView;
import com.obvolix.net.ApiCallback;

public class BlessingWordsPresenter extends BasePresenter<BlessingWordsView> {
    public BlessingWordsPresenter(BlessingWordsView view) {
        attachView(view);
    }

    public void getClassification(String sCeremonyId) {
        mvpView.showLoading();
        addSubscription(apiService.getBlessingWords(sCeremonyId), new ApiCallback<BaseBean<BlessingWordsBean>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
                mvpView.hideLoading();
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<BlessingWordsBean> baseBean) {
                // The data is handed over without checking the response code, so a null data field
                // reaches the view as null.
                mvpView.getData(baseBean.getData());
                mvpView.hideLoading();
            }
        });

    }

    public void putSignUpUpdate(String pujaCode) {
        mvpView.showLoading();
        addSubscription(apiService.putSignUpUpdate(pujaCode), new ApiCallback<BaseBean<String>>() {

            @Override
            public void onFailure(String msg) {
                // Failures pass the message to the view and hide the loading indicator.
                mvpView.getMessageFail(msg);
                mvpView.hideLoading();
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<String> baseBean) {
                // Only code 200 counts as success, and then the view is always told true. Any
                // other code is reported through getMessageFail with the server's message, so
                // putSignUpUpdate is never called with false.
                if (baseBean.getCode() == 200) {
                    mvpView.putSignUpUpdate(true);
                } else {
                    mvpView.getMessageFail(baseBean.getMsg());
                }
                mvpView.hideLoading();
            }
        });
    }

}
