/*
 * Loads the list of logistics companies and submits the caller's form map through sendRefundGoods.
 * getLogisticsList shows a loading indicator and unwraps the nested payload so the view receives
 * only the inner list. sendRefundGoods posts the map as JSON and forwards the whole response to
 * the view. The two requests share nothing but the attached view.
 */
package com.obvolix.culturalandcreative.presenter;

import com.alibaba.fastjson.JSON;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.LogisticsCompanyBean;
import com.obvolix.culturalandcreative.view.LogisticsNumberView;
import com.obvolix.net.ApiCallback;

import java.util.Map;

import okhttp3.RequestBody;

public class LogisticsNumberPresenter extends BasePresenter<LogisticsNumberView> {

    public LogisticsNumberPresenter(LogisticsNumberView mvpView) {
        attachView(mvpView);
    }

    public void getLogisticsList(){
        mvpView.showLoading();
        addSubscription(apiService.getLogisticsList(), new ApiCallback<BaseBean<LogisticsCompanyBean>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.hideLoading();
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<LogisticsCompanyBean> model) {
                // The response data is itself a wrapper, so getData() is called twice to reach the
                // company list; both levels must be present for this line to complete.
                mvpView.getLogistics(model.getData().getData());
                mvpView.hideLoading();
            }
        });
    }

    public void sendRefundGoods(Map<String, String> map){
        // Unlike getLogisticsList, this submission shows no loading indicator, and its onFinish
        // does nothing.
        String json = JSON.toJSONString(map);
        RequestBody body = convertToRequestJsonBody(json);
        addSubscription(apiService.sendRefundGoods(body), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(BaseBean<String> model) {
                mvpView.sendRefundGoods(model);
            }
        });
    }
}
