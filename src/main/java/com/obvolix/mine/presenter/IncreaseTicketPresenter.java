/*
 * Reads and submits the user's increase-ticket qualification for IncreaseTicketView.
 * getIncreaseTicket fetches the current data, and submitIncreaseTicketQualification posts a form
 * map as JSON. Both pass the raw result to the view without checking its code, send errors to
 * getMessageFail and hide loading in onFinish.
 */
package com.obvolix.mine.presenter;

import com.alibaba.fastjson.JSON;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.bean.IncreaseTicketBean;
import com.obvolix.mine.view.IncreaseTicketView;
import com.obvolix.net.ApiCallback;

import java.util.Map;

import okhttp3.RequestBody;

public class IncreaseTicketPresenter extends BasePresenter<IncreaseTicketView> {
    public IncreaseTicketPresenter(IncreaseTicketView view) {
        attachView(view);
    }

    /**
     * The fetched data goes to the view's getIncreaseTicket, error codes included.
     */
    public void getIncreaseTicket() {
        mvpView.showLoading();
        addSubscription(apiService.getIncreaseTicket(), new ApiCallback<BaseBean<IncreaseTicketBean>>() {
            @Override
            public void onSuccess(BaseBean<IncreaseTicketBean> result) {
                mvpView.getIncreaseTicket(result);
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
     * The map is serialized with fastjson and wrapped by convertToRequestJsonBody before it is
     * posted to addQualifications. The reply goes to putIncreaseTicket, whatever its code.
     */
    public void submitIncreaseTicketQualification(Map<String, String> map) {
        mvpView.showLoading();
        String json = JSON.toJSONString(map);
        RequestBody requestBody = convertToRequestJsonBody(json);
        addSubscription(apiService.addQualifications(requestBody), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> result) {
                mvpView.putIncreaseTicket(result);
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
