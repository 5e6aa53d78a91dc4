/*
 * Presenter that requests one page of the user's activities filtered by type and forwards the
 * wrapped result or the failure message to the view.
 */
package com.obvolix.mine.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.bean.MyActivitiesBean;
import com.obvolix.mine.view.MyActivitiesView;
import com.obvolix.net.ApiCallback;

public class MyActivitiesPresenter extends BasePresenter<MyActivitiesView> {

    public MyActivitiesPresenter(MyActivitiesView mvpView){
        attachView(mvpView);
    }

    /**
     * No loading indicator is involved: showLoading is not called and onFinish is empty, so the
     * view gets neither showLoading nor hideLoading from this request.
     */
    public void getListMyActivities(int type,int pageIndex,int pageSize){
        addSubscription(apiService.getMyActivityList(type,pageIndex,pageSize),new ApiCallback<BaseBean<MyActivitiesBean>>() {

            @Override
            public void onSuccess(BaseBean<MyActivitiesBean> model) {
                mvpView.getListMyActivities(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {}
        });

    }

}
