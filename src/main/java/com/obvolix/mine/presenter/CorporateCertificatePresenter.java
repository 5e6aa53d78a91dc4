/*
 * Submits a shop application for the attached CorporateCertificateView. The form map is serialized
 * with fastjson into a JSON request body and posted, the raw result goes to getApplyForShopTwo,
 * and failures go to getMessageFail.
 */
package com.obvolix.mine.presenter;

import com.alibaba.fastjson.JSON;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.view.CorporateCertificateView;
import com.obvolix.net.ApiCallback;

import java.util.Map;

import okhttp3.RequestBody;

public class CorporateCertificatePresenter extends BasePresenter<CorporateCertificateView> {

    public CorporateCertificatePresenter(CorporateCertificateView view) {
        attachView(view);
    }


    /**
     * The result is passed on without checking its code, so the view has to handle both success
     * and error codes itself; loading is hidden in onFinish.
     */
    public void getApplyForShopSix(Map<String, String> map) {
        mvpView.showLoading();
        String json = JSON.toJSONString(map);
        RequestBody body = convertToRequestJsonBody(json);
        addSubscription(apiService.applyForShop(body), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> result) {
                mvpView.getApplyForShopTwo(result);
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
