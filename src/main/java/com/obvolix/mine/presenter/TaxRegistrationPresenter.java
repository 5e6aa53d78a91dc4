/*
 * Submits one step of the shop-opening application for a TaxRegistrationView. It serializes the
 * given map to JSON with fastjson, wraps it with convertToRequestJsonBody, and posts it to
 * applyForShop. The reply goes to getApplyForShopFour unchecked, transport failures go to
 * getMessageFail, and loading is shown around the call.
 */
package com.obvolix.mine.presenter;

import com.alibaba.fastjson.JSON;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.view.TaxRegistrationView;
import com.obvolix.net.ApiCallback;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * 开店注册
 */

public class TaxRegistrationPresenter extends BasePresenter<TaxRegistrationView> {

    public TaxRegistrationPresenter(TaxRegistrationView view) {
        attachView(view);
    }

    public void getApplyForShopFour(Map<String, String> data) {
        mvpView.showLoading();
        // Built the same way as StoreSettlementPresenter's step bodies, so both screens post to
        // the same endpoint.
        RequestBody body = convertToRequestJsonBody(JSON.toJSONString(data));
        addSubscription(apiService.applyForShop(body), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                // The view must check the code to know whether the step was accepted.
                mvpView.getApplyForShopFour(model);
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
