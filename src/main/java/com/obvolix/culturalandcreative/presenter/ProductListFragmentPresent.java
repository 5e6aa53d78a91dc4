/*
 * Loads data for a product list fragment. getGoodType fetches classification data for a class id,
 * and getShop_List fetches one page of products. Each forwards the raw response envelope to the
 * matching ProductListFragmentView method and sends failures to getMessageFail. Neither method
 * shows or hides the loading indicator, and both onFinish callbacks are empty.
 */
package com.obvolix.culturalandcreative.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.ClassificationBean;
import com.obvolix.culturalandcreative.bean.ProductListBean;
import com.obvolix.culturalandcreative.view.ProductListFragmentView;
import com.obvolix.net.ApiCallback;

import rx.Observable;

public class ProductListFragmentPresent extends BasePresenter<ProductListFragmentView> {

    public ProductListFragmentPresent(ProductListFragmentView view) {
        attachView(view);
    }

    public void getGoodType(String classId) {

        Observable<BaseBean<ClassificationBean>> observable = apiService.getGoodType(classId);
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

            }
        });

    }

    /**
     * Sends the page number with a fixed page size of 10, followed by genre, sortBy, sortOrder and
     * keyword passed through unchanged. Null or empty strings are not checked here.
     */
    public void getShop_List(int page, String genre, String sortBy, String sortOrder, String keyword) {

        Observable<BaseBean<ProductListBean>> observable = apiService.getTypeGoodsList(page, 10, genre, sortBy, sortOrder, keyword);
        addSubscription(observable, new ApiCallback<BaseBean<ProductListBean>>() {
            @Override
            public void onSuccess(BaseBean<ProductListBean> data) {
                // The product list envelope is forwarded without looking at its code.
                mvpView.getProductList(data);

            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {

            }
        });

    }

}
