/*
 * Deletes, edits and fetches a delivery address, each time sending a JSON body that fastjson
 * builds from a string map and convertToRequestJsonBody wraps. Each method shows loading and
 * subscribes through addSubscription. It then passes the whole BaseBean to the matching view
 * method without reading its code. Failed requests go to getMessageFail, and onFinish hides
 * loading.
 */
package com.obvolix.culturalandcreative.presenter;

import com.alibaba.fastjson.JSON;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.AddressDetailsBean;
import com.obvolix.culturalandcreative.view.UpdateAddressView;
import com.obvolix.net.ApiCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 功能说明：修改收货地址  删除收货地址
 */
public class UpdateAddressPresent extends BasePresenter<UpdateAddressView> {
    public UpdateAddressPresent(UpdateAddressView view) {
        attachView(view);
    }

    //删除收货地址
    public void delAddress(int id) {
        mvpView.showLoading();
        // The numeric id is sent as a string, so id 12 becomes the body {"id":"12"}.
        Map<String, String> params = new HashMap<>();
        params.put("id", id + "");
        String jsonCart = JSON.toJSONString(params);
        RequestBody requestBody = convertToRequestJsonBody(jsonCart);

        addSubscription(apiService.delAddress(requestBody), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                // The raw reply goes to the view, which must check code and message itself; this
                // presenter never reads them.
                mvpView.delAddress(model);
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

    //修改收货地址
    public void editAddress(Map<String, String> params) {
        // The caller's map is serialized as it stands, so its keys must already be the field names
        // the edit request expects; nothing is added or checked here.
        String jsonCart = JSON.toJSONString(params);
        RequestBody requestBody = convertToRequestJsonBody(jsonCart);
        mvpView.showLoading();
        addSubscription(apiService.editAddress(requestBody), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                mvpView.editAddress(model);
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

    //获取当前收货地址信息
    public void getAddressInfo(String id) {
        Map<String, String> params = new HashMap<>();
        // Unlike delAddress, the id arrives as a string and is put in unchanged; it is not checked
        // for null or empty here.
        params.put("id", id);
        String jsonCart = JSON.toJSONString(params);
        RequestBody requestBody = convertToRequestJsonBody(jsonCart);
        mvpView.showLoading();
        addSubscription(apiService.getAddressInfo(requestBody), new ApiCallback<BaseBean<AddressDetailsBean>>() {
            @Override
            public void onSuccess(BaseBean<AddressDetailsBean> model) {
                mvpView.getAddressInfo(model);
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
