/*
 * Submits a new address: the caller's field map is serialized to JSON, turned into a request body
 * and posted through addAddress, and the response goes to the view unchanged.
 */
package com.obvolix.culturalandcreative.presenter;

import com.alibaba.fastjson.JSON;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.view.NewAddressView;
import com.obvolix.net.ApiCallback;

import java.util.Map;

import okhttp3.RequestBody;

public class NewAddressPresent extends BasePresenter<NewAddressView> {

    public NewAddressPresent(NewAddressView mvpView) {
        attachView(mvpView);
    }

    public void addAddress(Map<String, String> map){
        String json = JSON.toJSONString(map);
        RequestBody body = convertToRequestJsonBody(json);
        // Loading is shown only after the body is built and is hidden in onFinish; failures go to
        // getMessageFail.
        mvpView.showLoading();
        addSubscription(apiService.addAddress(body), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<String> model) {
                // Forwarded without checking the response code, so the view decides how a non-200
                // result is handled.
                mvpView.addAddress(model);
            }
        });
    }
}
