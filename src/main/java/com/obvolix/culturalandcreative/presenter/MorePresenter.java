/*
 * Fetches pages of product lists from three different endpoints and feeds all of them into the
 * view's single getGoodsList callback. The callback alone does not tell the view which method
 * produced a list. Each request passes the caller's pageSize as the first argument and a fixed 10
 * as the second. No loading indicator is shown, and onFinish does nothing.
 */
package com.obvolix.culturalandcreative.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.ProductListBean;
import com.obvolix.culturalandcreative.view.MoreView;
import com.obvolix.net.ApiCallback;

public class MorePresenter extends BasePresenter<MoreView> {

    public MorePresenter(MoreView mvpView) {
        attachView(mvpView);
    }

    public void getNewcomerRecommendation(int pageSize){
        // For example, getNewcomerRecommendation(2) calls getNewcomerProduct(2, 10).
        addSubscription(apiService.getNewcomerProduct(pageSize,10), new ApiCallback<BaseBean<ProductListBean>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(BaseBean<ProductListBean> model) {
                mvpView.getGoodsList(model);
            }
        });
    }

    public void getNewcomerRecommendationList(int pageSize){
        // Shares the getGoodsList callback with getNewcomerRecommendation but reads from
        // getMoreStrictSelectionProduct instead of the newcomer endpoint.
        addSubscription(apiService.getMoreStrictSelectionProduct(pageSize,10), new ApiCallback<BaseBean<ProductListBean>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(BaseBean<ProductListBean> model) {
                mvpView.getGoodsList(model);
            }
        });
    }

    public void getOrderList(int pageSize,String typeId){
        // typeId is forwarded as the third argument, so getOrderList(1, "7") calls
        // getTypeGoodsList(1, 10, "7").
        addSubscription(apiService.getTypeGoodsList(pageSize,10,typeId), new ApiCallback<BaseBean<ProductListBean>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(BaseBean<ProductListBean> model) {
                mvpView.getGoodsList(model);
            }
        });
    }
}
