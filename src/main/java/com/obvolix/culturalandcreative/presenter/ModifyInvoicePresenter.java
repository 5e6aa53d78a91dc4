/*
 * Loads and edits invoice details for an order and submits make-up invoices. invoiceInfo fetches
 * one invoice by order and invoice id for display. loadOrderInfo sends edits and makeUpInvoicing
 * creates a make-up invoice, and both post the caller's map as a JSON body. Each request shows a
 * loading indicator first and hides it in onFinish. On code 200 both write requests post a
 * WebViewToCloseEvent on the default EventBus before telling the view, and makeUpInvoicing also
 * posts an InvoiceEvent carrying the map's clubId.
 */
package com.obvolix.culturalandcreative.presenter;

import com.alibaba.fastjson.JSON;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.ReplaceInvoiceBean;
import com.obvolix.culturalandcreative.view.ModifyInvoiceView;
import com.obvolix.event.InvoiceEvent;
import com.obvolix.event.WebViewToCloseEvent;
import com.obvolix.net.ApiCallback;

import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class ModifyInvoicePresenter extends BasePresenter<ModifyInvoiceView> {

    public ModifyInvoicePresenter(ModifyInvoiceView mvpView) {
        attachView(mvpView);
    }

    public void invoiceInfo(String orderId,String invoiceId){
        mvpView.showLoading();
        addSubscription(apiService.invoiceInfo(orderId,invoiceId), new ApiCallback<BaseBean<ReplaceInvoiceBean>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<ReplaceInvoiceBean> model) {
                // A response can arrive through onSuccess yet carry a non-200 code; that case goes
                // to getMessageFail with the server's message, the same callback used for request
                // failures.
                if (model.getCode() == 200){
                    mvpView.invoiceInfo(model.getData());
                }else {
                    mvpView.getMessageFail(model.getMsg());
                }
            }
        });
    }


    public void loadOrderInfo(Map<String, String> map){
        mvpView.showLoading();
        String json = JSON.toJSONString(map);
        RequestBody body = convertToRequestJsonBody(json);
        addSubscription(apiService.editInvoice(body), new ApiCallback<BaseBean<String>>() {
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
                if (model.getCode() == 200){
                    // Posted with true to any WebViewToCloseEvent subscribers before
                    // modifyComplete runs on the view.
                    EventBus.getDefault().post(new WebViewToCloseEvent(true));
                    mvpView.modifyComplete();
                }else {
                    mvpView.getMessageFail(model.getMsg());
                }

            }
        });
    }

    public void makeUpInvoicing(Map<String, String> map){
        mvpView.showLoading();
        String json = JSON.toJSONString(map);
        RequestBody body = convertToRequestJsonBody(json);
        addSubscription(apiService.makeUpInvoicing(body), new ApiCallback<BaseBean<String>>() {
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
                if (model.getCode() == 200){
                    EventBus.getDefault().post(new WebViewToCloseEvent(true));
                    // clubId is read from the request map when the response arrives; if the caller
                    // left that key out, Map.get yields null and the event carries null.
                    EventBus.getDefault().post(new InvoiceEvent(map.get("clubId")));
                    mvpView.modifyComplete();
                }else {
                    mvpView.getMessageFail(model.getMsg());
                }
            }
        });
    }

}
