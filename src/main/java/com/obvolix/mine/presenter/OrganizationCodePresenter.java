/*
 * Presenter that submits a shop settlement application. The form map is serialised to JSON with
 * fastjson and wrapped as a request body for applyForShop, and the reply is reported through the
 * view's getApplyForShopThree callback.
 */
package com.obvolix.mine.presenter;

import com.alibaba.fastjson.JSON;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.view.OrganizationCodeView;
import com.obvolix.net.ApiCallback;

import java.util.Map;

import okhttp3.RequestBody;

public class OrganizationCodePresenter extends BasePresenter<OrganizationCodeView> {

    public OrganizationCodePresenter(OrganizationCodeView mvpView) {
        attachView(mvpView);
    }

    //申请入驻
    public void getApplyForShopSix(Map<String,String> map) {
        mvpView.showLoading();
        // The map's string keys and values become a flat JSON object; the inherited
        // convertToRequestJsonBody turns that text into the body sent by applyForShop.
        String json = JSON.toJSONString(map);
        RequestBody requestBody = convertToRequestJsonBody(json);
        addSubscription(apiService.applyForShop(requestBody), new ApiCallback<BaseBean<String>>() {

            @Override
            public void onSuccess(BaseBean<String> model) {
                mvpView.getApplyForShopThree(model);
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
