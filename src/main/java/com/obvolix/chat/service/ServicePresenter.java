/*
 * Issues the two requests behind the help chat and forwards their results to ServiceView. Both
 * call apiService.getAhqList: getAhqList passes the user's text with an empty third argument, and
 * getGuessList passes empty text with "1". A code of 200 passes the inner data list on, which may
 * be null. Any other code, or a failure, goes to getMessageFail.
 */
package com.obvolix.chat.service;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.chat.service.bean.AhqListBean;
import com.obvolix.net.ApiCallback;

import java.util.List;

public class ServicePresenter extends BasePresenter<ServiceView> {

    public ServicePresenter(ServiceView mvpView) {
        attachView(mvpView);
    }

    public void getAhqList(String content, String businessScope) {
        addSubscription(apiService.getAhqList(content, businessScope, ""), new ApiCallback<BaseBean<AhqListBean>>() {
            @Override
            public void onSuccess(BaseBean<AhqListBean> model) {
                if (model.getCode() == 200) {
                    // May be null; the view treats null like an empty list and shows the not-found
                    // reply.
                    List<AhqListBean.DataBean> dataArrange = model.getData().getData();
                    mvpView.getAhqList(dataArrange);
                } else {
                    mvpView.getMessageFail(model.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                // Both requests hide the same loading indicator that the activity shows in
                // onCreate.
                mvpView.hideLoading();
            }
        });
    }

    public void getGuessList(String businessScope) {
        addSubscription(apiService.getAhqList("", businessScope, "1"), new ApiCallback<BaseBean<AhqListBean>>() {
            @Override
            public void onSuccess(BaseBean<AhqListBean> model) {
                // Only code 200 is treated as success, as in getAhqList.
                if (model.getCode() != 200) {
                    mvpView.getMessageFail(model.getMsg());
                    return;
                }
                List<AhqListBean.DataBean> dataArrange = model.getData().getData();
                if (dataArrange != null && dataArrange.size() > 6) {
                    mvpView.getGuessList(dataArrange.subList(0, 5));
                } else {
                    mvpView.getGuessList(dataArrange);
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
