/*
 * Backs a refund details view. It loads a refund record, loads a club's details and sends a
 * cannelRefund request for an order. Each call shows the loading indicator, hides it in onFinish
 * and routes failures to getMessageFail.
 */
package com.obvolix.culturalandcreative.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.ClubInfoBean;
import com.obvolix.culturalandcreative.bean.ReturnDetailsBean;
import com.obvolix.culturalandcreative.view.ReturnDetailsView;
import com.obvolix.net.ApiCallback;

public class ReturnDetailsPresenter extends BasePresenter<ReturnDetailsView> {

    public ReturnDetailsPresenter(ReturnDetailsView view) {
        attachView(view);
    }

    /**
     * Fetches refund info by id. The envelope reaches the view unchecked, so its code has to be
     * read there.
     */
    public void getRefundInfo(String id) {
        mvpView.showLoading();
        addSubscription(apiService.getRefundInfo(id), new ApiCallback<BaseBean<ReturnDetailsBean>>() {
            @Override
            public void onSuccess(BaseBean<ReturnDetailsBean> data) {

                mvpView.getRefundInfo(data);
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
     * The response is wrapped twice, so the inner BaseBean takes the outer code before it reaches
     * getShop_details. Nothing is delivered if either level is null, which matches
     * ProductDetailsPresenter.getShopDetails.
     */
    public void getShopDetails(String clubId) {
        mvpView.showLoading();

        addSubscription(apiService.getClubInfo(clubId), new ApiCallback<BaseBean<BaseBean<ClubInfoBean>>>() {
            @Override
            public void onSuccess(BaseBean<BaseBean<ClubInfoBean>> data) {
                if (data != null) {
                    BaseBean<ClubInfoBean> bean = data.getData();
                    if (bean != null) {
                        bean.setCode(data.getCode());
                        mvpView.getShop_details(bean);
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
     * Sends orderId as the only argument and forwards the BaseBean<String> result without checking
     * its code.
     */
    public void cannelRefund(String orderId) {
        mvpView.showLoading();
        addSubscription(apiService.cannelRefund(orderId), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> data) {
                mvpView.cannelRefund(data);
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
