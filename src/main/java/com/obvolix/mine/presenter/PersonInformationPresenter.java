/*
 * Presenter that loads the user's profile for display and performs sign-out, passing each wrapped
 * response or failure message to the view.
 */
package com.obvolix.mine.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.bean.PersonInforBean;
import com.obvolix.mine.view.PersonInformationView;
import com.obvolix.net.ApiCallback;

public class PersonInformationPresenter extends BasePresenter<PersonInformationView> {

    public PersonInformationPresenter(PersonInformationView mvpView) {
        attachView(mvpView);
    }

    /**
     * Loads without showing the loading indicator, though onFinish still calls hideLoading; the
     * whole BaseBean goes to getPersonDate unchecked.
     */
    public void getPersonDate(){
        addSubscription(apiService.getPersonDate(),new ApiCallback<BaseBean<PersonInforBean>>() {

            @Override
            public void onSuccess(BaseBean<PersonInforBean> model) {
                mvpView.getPersonDate(model);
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
     * The sign-out reply goes to getSignOut with its code uninspected, so the view decides whether
     * sign-out succeeded.
     */
    public void getSignOut(){
        mvpView.showLoading();
        addSubscription(apiService.signOut(),new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                mvpView.getSignOut(model);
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
