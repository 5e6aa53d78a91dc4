/*
 * Reads and changes the invoice details of an order. invoiceInfo fetches them and loadOrderInfo
 * submits a change. Both methods check for code 200 themselves: on 200 the view gets the unwrapped
 * data or a completion call, and otherwise the server's msg goes to getMessageFail. A successful
 * change is also broadcast on the default EventBus before the view is told.
 */
package com.obvolix.culturalandcreative.presenter;

import com.alibaba.fastjson.JSON;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.ReplaceInvoiceBean;
import com.obvolix.culturalandcreative.view.ReplaceInvoiceView;
import com.obvolix.event.InvoiceEvent;
import com.obvolix.event.WebViewToCloseEvent;
import com.obvolix.net.ApiCallback;

import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class ReplaceInvoicePresenter extends BasePresenter<ReplaceInvoiceView> {
    public ReplaceInvoicePresenter(ReplaceInvoiceView view) {
        attachView(view);
    }

    public void invoiceInfo(String orderId, String club_id) {
        mvpView.showLoading();
        Observable<BaseBean<ReplaceInvoiceBean>> observable = apiService.invoiceInfo(orderId, club_id);
        addSubscription(observable, new ApiCallback<BaseBean<ReplaceInvoiceBean>>() {
            @Override
            public void onSuccess(BaseBean<ReplaceInvoiceBean> data) {
                // Any code other than 200 counts as failure and shows the server msg; the
                // ReplaceInvoiceBean is delivered only on 200.
                if (data.getCode() == 200) {
                    mvpView.invoiceInfo(data.getData());
                } else {

                    mvpView.getMessageFail(data.getMsg());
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
     * map is declared final so the anonymous callback can read its clubId entry. It is serialised
     * with fastjson's JSON.toJSONString directly.
     */
    public void loadOrderInfo(final Map<String, String> map) {
        mvpView.showLoading();
        RequestBody requestBody = convertToRequestJsonBody(JSON.toJSONString(map));
        addSubscription(apiService.changeInvoice(requestBody), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> data) {
                if (data.getCode() == 200) {
                    // On 200, two events are posted first: WebViewToCloseEvent(true), then an
                    // InvoiceEvent carrying map's clubId value, which is null if the caller left
                    // that key out. Only after both does the view's modifyComplete run.
                    EventBus.getDefault().post(new WebViewToCloseEvent(true));
                    EventBus.getDefault().post(new InvoiceEvent(map.get("clubId")));
                    mvpView.modifyComplete();
                } else {
                    mvpView.getMessageFail(data.getMsg());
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
}
