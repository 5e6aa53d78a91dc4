/*
 * Sends the first step of a shop application, posting the form fields as a JSON body and returning
 * the reply to the view.
 */
package com.obvolix.mine.presenter;

import com.alibaba.fastjson.JSON;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.view.BusinessLicenseView;
import com.obvolix.net.ApiCallback;

import java.util.Map;

import okhttp3.RequestBody;

public class BusinessLicensePresenter extends BasePresenter<BusinessLicenseView> {

    public BusinessLicensePresenter(BusinessLicenseView view) {
        attachView(view);
    }

    public void getApplyForShopOne(Map<String,String> map){
        mvpView.showLoading();
        // The string map is serialized by fastjson into one JSON object, for example {"name":"x"},
        // and then wrapped as a request body by convertToRequestJsonBody.
        final String jsonBody = JSON.toJSONString(map);
        RequestBody body = convertToRequestJsonBody(jsonBody);
        addSubscription(apiService.applyForShop(body), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> stringBaseBean) {
                // The whole reply is passed on without a code check here.
                mvpView.getApplyForShopOne(stringBaseBean);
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
