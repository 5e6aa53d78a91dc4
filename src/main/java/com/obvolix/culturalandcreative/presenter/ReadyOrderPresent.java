/*
 * Supports placing an order. It loads addresses, computes fees, creates the order, checks stock,
 * raises or lowers a cart line's quantity and loads an existing order's details. Each method shows
 * the loading indicator, sends one request and hides the indicator in onFinish. Failures go to
 * getMessageFail, and successes are forwarded to ReadyOrderView, with only checkStock unwrapping
 * the response first.
 */
package com.obvolix.culturalandcreative.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.AddressListBean;
import com.obvolix.culturalandcreative.bean.ComputeGoodsFeeBean;
import com.obvolix.culturalandcreative.bean.CreateOrderBean;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;
import com.obvolix.culturalandcreative.view.ReadyOrderView;
import com.obvolix.net.ApiCallback;
import com.obvolix.util.FastJSONHelper;
import com.obvolix.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public class ReadyOrderPresent extends BasePresenter<ReadyOrderView> {
    public ReadyOrderPresent(ReadyOrderView view) {
        attachView(view);
    }

    public void getAddressList() {
        mvpView.showLoading();
        Observable<BaseBean<AddressListBean>> observable = apiService.addressList();
        addSubscription(observable, new ApiCallback<BaseBean<AddressListBean>>() {
            @Override
            public void onSuccess(BaseBean<AddressListBean> data) {
                mvpView.addressList(data);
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
     * Serialises the map to JSON for computeGoodsFee. Unlike the same-named method in
     * ProductDetailsPresenter, this one shows and hides the loading indicator.
     */
    public void getComputeGoodsFee(Map<String, Object> map) {
        mvpView.showLoading();
        String strEntity = FastJSONHelper.objectToJson(map);

        Observable<BaseBean<ComputeGoodsFeeBean>> observable = apiService.computeGoodsFee(convertToRequestJsonBody(strEntity));
        addSubscription(observable, new ApiCallback<BaseBean<ComputeGoodsFeeBean>>() {
            @Override
            public void onSuccess(BaseBean<ComputeGoodsFeeBean> data) {
                mvpView.ComputeGoodsFeeBean(data);
            }

            @Override
            public void onFailure(String msg) {
                Logger.e("aaaaaa=" + msg);
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    /**
     * The map of RequestBody values is handed to apiService.creatOrder exactly as the caller built
     * it; nothing is serialised here.
     */
    public void creatOrder(Map<String, RequestBody> map) {
        mvpView.showLoading();

        Observable<BaseBean<CreateOrderBean>> observable = apiService.creatOrder(map);
        addSubscription(observable, new ApiCallback<BaseBean<CreateOrderBean>>() {
            @Override
            public void onSuccess(BaseBean<CreateOrderBean> data) {
                mvpView.creatOrder(data);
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
     * Chooses the endpoint overload the same way as ProductDetailsPresenter.checkStock, adding the
     * attribute only for a positive attrId. Here, though, the result is not compared with goodsNum
     * and the outer msg is not copied; the inner bean only takes the outer code.
     */
    public void checkStock(int goodsId, int goodsNum, int attrId) {
        mvpView.showLoading();
        Observable<BaseBean<BaseBean<Integer>>> observable;
        if (attrId > 0)
            observable = apiService.checkStock(goodsId, goodsNum, attrId);
        else
            observable = apiService.checkStock(goodsId, goodsNum);

        addSubscription(observable, new ApiCallback<BaseBean<BaseBean<Integer>>>() {
            @Override
            public void onSuccess(BaseBean<BaseBean<Integer>> data) {

                if (data != null) {
                    BaseBean<Integer> dataBean = data.getData();
                    if (dataBean != null) {
                        dataBean.setCode(data.getCode());

                        mvpView.checkStock(dataBean);
                    }

                }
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
     * Lowers a cart line's quantity through the same cartUpdateNum endpoint as incrCarNum, told
     * apart only by type "2" versus "1". All three values are sent as strings, so num 1 and cartId
     * 37 become "1" and "37".
     */
    public void decrCarNum(int num, int cartId) {
        mvpView.showLoading();

        Map<String, String> map = new HashMap<>();
        map.put("cartId", String.valueOf(cartId));
        map.put("type", String.valueOf(2));
        map.put("num", String.valueOf(num));

        RequestBody requestBody = convertToRequestJsonBody(FastJSONHelper.objectToJson(map));


        addSubscription(apiService.cartUpdateNum(requestBody), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> data) {
                mvpView.decrCarNum(data);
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
     * Raises the quantity with type "1"; num is sent unchanged as a string.
     */
    public void incrCarNum(int num, int cartId) {
        mvpView.showLoading();

        Map<String, String> map = new HashMap<>();
        map.put("cartId", String.valueOf(cartId));
        map.put("type", String.valueOf(1));
        map.put("num", String.valueOf(num));

        RequestBody requestBody = convertToRequestJsonBody(FastJSONHelper.objectToJson(map));

        addSubscription(apiService.cartUpdateNum(requestBody), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> data) {
                mvpView.incrCarNum(data);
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
     * Loads one order's details by id and passes the envelope to the view's OrderInfo.
     */
    public void OrderInfo(String orderId) {
        mvpView.showLoading();

        Observable<BaseBean<OrderDetialsBean>> observable = apiService.orderInfo(orderId);
        addSubscription(observable, new ApiCallback<BaseBean<OrderDetialsBean>>() {
            @Override
            public void onSuccess(BaseBean<OrderDetialsBean> data) {
                mvpView.OrderInfo(data);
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
