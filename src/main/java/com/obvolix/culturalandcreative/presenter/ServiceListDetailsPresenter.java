/*
 * Backs the after-sale detail screen: it fetches a refund's details, fetches the store's info, and
 * cancels a refund. Each method shows loading, subscribes to an apiService call, and hides loading
 * in onFinish. getRefundInfo and cancelRefund check for code 200 and use string resources for null
 * responses. getClubDetails forwards the inner data without checking the code.
 */
package com.obvolix.culturalandcreative.presenter;

import android.content.Context;

import com.obvolix.R;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.ClubInfoBean;
import com.obvolix.culturalandcreative.bean.ReturnDetailsBean;
import com.obvolix.culturalandcreative.view.ServiceListDetailsView;
import com.obvolix.net.ApiCallback;

import java.util.List;

import rx.Observable;

public class ServiceListDetailsPresenter extends BasePresenter<ServiceListDetailsView>{
    /**
     * Used only to read the fallback error strings.
     */
    private Context mContext;

    public ServiceListDetailsPresenter(Context mContext, ServiceListDetailsView serviceListDetailsView) {
        attachView(serviceListDetailsView);
        this.mContext = mContext;
    }
    //获取售后列表详情
    public void getRefundInfo(String refund_id){

        mvpView.showLoading();
        Observable<BaseBean<ReturnDetailsBean>> observable=apiService.getRefundInfo(refund_id);
        addSubscription(observable, new ApiCallback<BaseBean<ReturnDetailsBean>>() {
            @Override
            public void onSuccess(BaseBean<ReturnDetailsBean> model) {
                // A null response is reported with get_order_null.
                if (model ==null){
                    mvpView.getMessageFail(mContext.getResources().getString(R.string.get_order_null));
                    return;
                }
                int code = model.getCode();
                String message = model.getMsg();
                // With code 200 and data present, refreshView is called. Code 200 with no data is
                // reported as data_acquisition_failed. Any other code shows the server's msg.
                if (code == 200) {
                    ReturnDetailsBean dataBean = model.getData();
                    if (dataBean != null) {
                        mvpView.refreshView(dataBean);
                    }else {
                        mvpView.getMessageFail(mContext.getResources().getString(R.string.data_acquisition_failed));
                    }
                }else {
                    mvpView.getMessageFail(message);
                }
            }

            @Override
            public void onFailure(String msg){
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }
    /**
     * 获取商家详情
     * @param user_store_id
     */
    public void getClubDetails(String user_store_id){
        mvpView.showLoading();
        Observable<BaseBean<BaseBean<ClubInfoBean>>> observable=apiService.getClubInfo(user_store_id);
        addSubscription(observable, new ApiCallback<BaseBean<BaseBean<ClubInfoBean>>>() {
            @Override
            public void onSuccess(BaseBean<BaseBean<ClubInfoBean>> model) {
                // The response is unwrapped two levels, and only the innermost data is passed to
                // refreshClubView. No status code is checked. If either level is null, the view is
                // not called.
                if (null!=model){
                    BaseBean<ClubInfoBean> entity = model.getData();
                    if (null!=entity){
                        mvpView.refreshClubView(entity.getData());
                    }
                }
            }
            @Override
            public void onFailure(String msg){
                mvpView.getMessageFail(msg);
            }
            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }
    public void cancelRefund(String refund_id){
        mvpView.showLoading();
        // The body of the response is not read. Only the code and msg decide the outcome.
        Observable<BaseBean<java.util.List>> observable=apiService.cannelRefund(refund_id);
        addSubscription(observable, new ApiCallback<BaseBean<List>>() {
            @Override
            public void onSuccess(BaseBean<java.util.List> model) {
                // A null response is reported with undo_info_null.
                if (model ==null){
                    mvpView.getMessageFail(mContext.getResources().getString(R.string.undo_info_null));
                    return;
                }
                int code = model.getCode();
                String message = model.getMsg();
                // On code 200 the view only receives the no-argument cancelRefund notice. Any
                // other code shows the server's msg.
                if (code == 200) {
                    mvpView.cancelRefund();
                }else {
                    mvpView.getMessageFail(message);
                }
            }

            @Override
            public void onFailure(String msg){
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });

    }
}
