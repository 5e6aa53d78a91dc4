/*
 * Posts one rating, an id with a shop star and a goods star, through apiService.addEvaluate. The
 * response goes to the view's addEvaluate without any check of null or code. Failures go to
 * getMessageFail, and onFinish hides the loading indicator.
 */
package com.obvolix.culturalandcreative.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.view.OrderSuccessView;
import com.obvolix.net.ApiCallback;

public class OrderSuccessPresenter extends BasePresenter<OrderSuccessView> {

    public OrderSuccessPresenter(OrderSuccessView mvpView) {
        super();
        attachView(mvpView);
    }

    public void addEvaluate(int id, float clubStar, float goodsStar){
        mvpView.showLoading();
        addSubscription(apiService.addEvaluate(id, clubStar, goodsStar), new ApiCallback<BaseBean<String>>() {

            @Override
            public void onSuccess(BaseBean<String> model) {
                mvpView.addEvaluate(model);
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
