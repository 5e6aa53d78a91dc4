/*
 * Drives the invoice reissue screen: it loads an order's goods invoice, then the increase-ticket
 * data, and submits a make-up invoicing request. getGoodsInvoice chains into getIncreaseTicket
 * only after a response with code 200. The view therefore receives the invoice first in call
 * order, and the ticket data later, when that second request returns. Every failure goes to
 * getMessageFail, and each request hides the loading indicator in onFinish.
 */
package com.obvolix.culturalandcreative.presenter;

import com.alibaba.fastjson.JSON;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.GoodsInvoiceBean;
import com.obvolix.culturalandcreative.view.InvoiceReissueView;
import com.obvolix.mine.bean.IncreaseTicketBean;
import com.obvolix.net.ApiCallback;

import java.util.Map;

import okhttp3.RequestBody;

public class InvoiceReissuePresenter extends BasePresenter<InvoiceReissueView> {

    public InvoiceReissuePresenter(InvoiceReissueView mvpView) {
        attachView(mvpView);
    }

    public void getGoodsInvoice(String orderId){
        addSubscription(apiService.getGoodsInvoice(orderId), new ApiCallback<BaseBean<GoodsInvoiceBean>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<GoodsInvoiceBean> model) {
                // Only code 200 counts as success here; for any other code neither the ticket
                // request nor the view's getGoodsInvoice runs.
                if (model.getCode()==200) {
                    // Started before the invoice is handed to the view, but its result arrives
                    // separately through its own callback.
                    getIncreaseTicket();
                    mvpView.getGoodsInvoice(model);
                }
            }
        });
    }


    public void getIncreaseTicket(){
        addSubscription(apiService.getIncreaseTicket(), new ApiCallback<BaseBean<IncreaseTicketBean>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<IncreaseTicketBean> model) {
                mvpView.getIncreaseTicket(model);
            }
        });
    }


    public void makeUpInvoicing(Map<String, String> map){
        mvpView.showLoading();
        // fastjson turns the form map into a JSON object string, for example a map holding
        // orderId=5 becomes {"orderId":"5"}, which convertToRequestJsonBody then turns into the
        // RequestBody.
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
                mvpView.makeUpInvoicing(model);
            }
        });
    }
}
