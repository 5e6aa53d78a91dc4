/*
 * Drives the order details screen. Each method shows loading, sends one request through apiService
 * and hides loading in onFinish. Any server response, including a null or non-200 one, is passed
 * straight to the matching view method with no code check, so the view decides what to show.
 * Transport failures go to getMessageFail.
 */
package com.obvolix.culturalandcreative.presenter;

import android.text.TextUtils;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.BaseManyListBean;
import com.obvolix.culturalandcreative.bean.CartNumBean;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;
import com.obvolix.culturalandcreative.view.OrderDetailsView;
import com.obvolix.net.ApiCallback;
import com.obvolix.util.FastJSONHelper;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailsPresenter extends BasePresenter<OrderDetailsView> {
    public OrderDetailsPresenter(OrderDetailsView mvpView) {
        this.attachView(mvpView);
    }

    /**
     * 订单详情
     */
    public void OrderInfo(String orderId) {
        mvpView.showLoading();
        addSubscription(apiService.orderInfo(orderId), new ApiCallback<BaseBean<OrderDetialsBean>>() {
            @Override
            public void onSuccess(BaseBean<OrderDetialsBean> model) {
                // The model is not checked here, so OrderInfo in the view must handle null
                // responses and error codes itself.
                mvpView.OrderInfo(model);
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
     * 订单详情
     */
    public void OrderInfoNew(String orderId) {
        mvpView.showLoading();
        // Same flow as OrderInfo, but against orderInfoNew, whose response wraps the details in
        // BaseManyListBean.
        addSubscription(apiService.orderInfoNew(orderId), new ApiCallback<BaseBean<BaseManyListBean<OrderDetialsBean>>>() {

            @Override
            public void onSuccess(BaseBean<BaseManyListBean<OrderDetialsBean>> model) {
                mvpView.OrderInfoNew(model);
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
     * 加入购物车
     */
    public void addCar(String goods_id, int num, String goods_attr_id) {
        mvpView.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("goodsId", goods_id);
        map.put("num", String.valueOf(num));
        // attrId is left out when it is empty or "0", so goods without a spec are added by goods
        // id and quantity alone.
        if (!TextUtils.isEmpty(goods_attr_id) && !"0".equals(goods_attr_id)) {
            map.put("attrId", goods_attr_id);
        }

        addSubscription(apiService.addCar(convertToRequestJsonBody(FastJSONHelper.objectToJson(map))), new ApiCallback<BaseBean<CartNumBean>>() {
            @Override
            public void onSuccess(BaseBean<CartNumBean> model) {
                mvpView.addCar(model);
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
     * 取消订单
     */
    public void cancelOrder(String order_id, String cancel_message) {
        mvpView.showLoading();
        // The order id and cancel reason go as two separate arguments rather than as a JSON body.
        addSubscription(apiService.cancelOrder(order_id, cancel_message), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                mvpView.CancelOrder(model);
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
     * 确认收货
     */
    public void confirmReceipt(String order_id) {
        mvpView.showLoading();
    }

    /**
     * 删除订单
     */
    public void delOrder(String order_id) {
        mvpView.showLoading();
        // The response goes to delOrder in the view whatever its code, so the view decides whether
        // the delete succeeded.
        addSubscription(apiService.delOrder(order_id), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                mvpView.delOrder(model);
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
