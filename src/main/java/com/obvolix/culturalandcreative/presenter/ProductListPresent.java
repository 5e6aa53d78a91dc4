/*
 * Fetches the classification list with the argument-free getGoodType overload. The request is
 * wrapped in the view's loading indicator, and the raw envelope goes to
 * ProductListView.getGoodType or the failure message to getMessageFail.
 */
package com.obvolix.culturalandcreative.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.ClassificationBean;
import com.obvolix.culturalandcreative.view.ProductListView;
import com.obvolix.net.ApiCallback;

import rx.Observable;

public class ProductListPresent extends BasePresenter<ProductListView> {
    public ProductListPresent(ProductListView view) {
        attachView(view);
    }


    public void getGoodType() {
        mvpView.showLoading();
        // No class id is sent, unlike ProductListFragmentPresent.getGoodType, which passes one.
        Observable<BaseBean<ClassificationBean>> observable = apiService.getGoodType();
        addSubscription(observable, new ApiCallback<BaseBean<ClassificationBean>>() {
            @Override
            public void onSuccess(BaseBean<ClassificationBean> data) {
                    mvpView.getGoodType(data);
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
