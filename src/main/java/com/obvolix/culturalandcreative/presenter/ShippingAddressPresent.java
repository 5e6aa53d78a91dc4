/*
 * Fetches the user's shipping address list and passes the whole response, status code included, to
 * the view. Failure messages go to getMessageFail, and loading is hidden once the call finishes.
 */
package com.obvolix.culturalandcreative.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.AddressListBean;
import com.obvolix.culturalandcreative.view.ShippingAddressView;
import com.obvolix.net.ApiCallback;

import rx.Observable;

public class ShippingAddressPresent extends BasePresenter<ShippingAddressView> {
    public ShippingAddressPresent(ShippingAddressView shippingAddressView) {
        attachView(shippingAddressView);
    }

    /**
     * 地址列表
     */
    public void getAddressList() {
        Observable<BaseBean<AddressListBean>> observable = apiService.addressList();
        addSubscription(observable, new ApiCallback<BaseBean<AddressListBean>>() {
            @Override
            public void onSuccess(BaseBean<AddressListBean> model) {
                // The model is forwarded without any null or code check, so the view has to handle
                // both.
                mvpView.addressList(model);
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
