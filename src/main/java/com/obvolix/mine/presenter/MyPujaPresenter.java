/*
 * Presenter that loads one page of the user's puja records of a given type and hands the wrapped
 * MyPujaBeans, or the failure message, to the view.
 */
package com.obvolix.mine.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.bean.MyPujaBeans;
import com.obvolix.mine.view.MyPujaView;
import com.obvolix.net.ApiCallback;

public class MyPujaPresenter extends BasePresenter<MyPujaView>{

    public MyPujaPresenter(MyPujaView mvpView) {
        attachView(mvpView);
    }

    //获取我的佛事
    public void getMyPuja(int pujaType,int pageIndex) {
        // The loading indicator is shown before the request and hidden again in onFinish; the
        // BaseBean reaches the view without its code being checked.
        mvpView.showLoading();
        addSubscription(apiService.getMyPujaList(pujaType, pageIndex), new ApiCallback<BaseBean<MyPujaBeans>>() {

            @Override
            public void onSuccess(BaseBean<MyPujaBeans> model) {
                mvpView.getMyPuja(model);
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
