/*
 * Searches the registration-information list by name, a page at a time, through
 * apiService.getRegisterInformationList, and passes the wrapped response to
 * RegisterInformationView. The constructor attaches the view. The query shows the loading
 * indicator, registers the request through addSubscription, and returns the failure text, the
 * finish signal and the result to the view.
 */
package com.obvolix.effort.examination.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.examination.bean.RegisterInformationBean;
import com.obvolix.effort.examination.view.RegisterInformationView;
import com.obvolix.net.ApiCallback;

public class RegisterInformationPresenter extends BasePresenter<RegisterInformationView> {

    public RegisterInformationPresenter(RegisterInformationView view) {
            attachView(view);
    }

    /**
     * name, current and pageSize are forwarded unchanged. The successful BaseBean is delivered
     * whatever its code, so the view is responsible for checking it. The indicator is hidden only
     * in onFinish.
     */
    public void getListOfInstitutions(String name,int current,int pageSize) {
        mvpView.showLoading();
        addSubscription(apiService.getRegisterInformationList(name,current,pageSize), new ApiCallback<BaseBean<RegisterInformationBean>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<RegisterInformationBean> model) {
                mvpView.getListOfInstitutions(model);
            }
        });
    }

}
