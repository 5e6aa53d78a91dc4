/*
 * Presenter that fetches the whole offline-registration list, with no paging. Unlike the other
 * presenters here, it unwraps the response: a 200 code delivers just the list to the view, and any
 * other code delivers the server message as a failure.
 */
package com.obvolix.mine.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.bean.OfflineRegistrationBean;
import com.obvolix.mine.view.OfflineRegistrationView;
import com.obvolix.net.ApiCallback;

import java.util.List;

public class OfflineRegistrationPresenter extends BasePresenter<OfflineRegistrationView>{

    public OfflineRegistrationPresenter(OfflineRegistrationView mvpView) {
        attachView(mvpView);
    }

    //线下关联列表
    public void getOfflineList(){
        mvpView.showLoading();
        addSubscription(apiService.getOfflineList(), new ApiCallback<BaseBean<List<OfflineRegistrationBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<OfflineRegistrationBean>> model) {
                // A reply arriving through onSuccess can still carry an error code, so 200 is
                // checked here; on 200 the view receives getData as is, null included.
                if (model.getCode() == 200){
                    mvpView.getOfflineList(model.getData());
                } else {
                    mvpView.getMessageFail(model.getMsg());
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
