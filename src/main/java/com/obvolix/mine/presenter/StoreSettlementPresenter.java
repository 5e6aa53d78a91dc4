/*
 * Drives a StoreSettlementView through a shop-opening application: it fetches settlement data,
 * requests a verification code, and submits application steps. The three getApplyForShop step
 * methods send the same kind of request: the map is serialized to JSON with fastjson, wrapped by
 * convertToRequestJsonBody, and posted to applyForShop. They differ only in which view callback
 * gets the reply, which is how the view tells the steps apart. The presenter holds no state, and
 * every reply goes to the view unchecked.
 */
package com.obvolix.mine.presenter;

import com.alibaba.fastjson.JSON;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.bean.StoreSettlementBean;
import com.obvolix.mine.view.StoreSettlementView;
import com.obvolix.net.ApiCallback;

import java.util.Map;

import okhttp3.RequestBody;

public class StoreSettlementPresenter extends BasePresenter<StoreSettlementView> {
    public StoreSettlementPresenter(StoreSettlementView view) {
        attachView(view);
    }

    public void getStoreSettlement() {
        mvpView.showLoading();
        // Settlement data comes back as a StoreSettlementBean inside the BaseBean and is passed on
        // whole, even when null or non-200.
        addSubscription(apiService.storeSettlement(), new ApiCallback<BaseBean<StoreSettlementBean>>() {
            @Override
            public void onSuccess(BaseBean<StoreSettlementBean> model) {
                mvpView.getStoreSettlement(model);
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
     * Same verification-code request as SettingPayPasswordPresenter, but the reply goes to
     * getCodeSuccess.
     */
    public void getCode(Map<String, RequestBody> data) {
        mvpView.showLoading();
        addSubscription(apiService.getCode(data), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                mvpView.getCodeSuccess(model);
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

    public void getApplyForShopFive(Map<String, String> data) {
        mvpView.showLoading();
        // Each map entry becomes a string field of one JSON object; the presenter adds nothing
        // that marks which step this is.
        RequestBody body = convertToRequestJsonBody(JSON.toJSONString(data));
        addSubscription(apiService.applyForShop(body), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                // This callback is the only difference from steps six and seven.
                mvpView.getApplyForShopFive(model);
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

    public void getApplyForShopSix(Map<String, String> data) {
        mvpView.showLoading();
        // The same serialization as step five; only the map contents from the caller differ.
        RequestBody body = convertToRequestJsonBody(JSON.toJSONString(data));
        addSubscription(apiService.applyForShop(body), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                mvpView.getApplyForShopSix(model);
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

    public void getApplyForShopSeven(Map<String, String> data) {
        mvpView.showLoading();
        // The same serialization again; the reply is routed to getApplyForShopSeven.
        RequestBody body = convertToRequestJsonBody(JSON.toJSONString(data));
        addSubscription(apiService.applyForShop(body), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                mvpView.getApplyForShopSeven(model);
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
