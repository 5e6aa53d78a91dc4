/*
 * Loads the city list for the change-city screen through the base presenter's api service and
 * forwards the outcome to the attached view. The loading indicator is shown before the request
 * starts and hidden in onFinish.
 */
package com.obvolix.effort.listofinstitutions.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.listofinstitutions.bean.ChangeCityBean;
import com.obvolix.effort.listofinstitutions.view.ChangeCityView;
import com.obvolix.net.ApiCallback;

public class ChangeCityPresenter extends BasePresenter<ChangeCityView> {

    public ChangeCityPresenter(ChangeCityView view) {
        attachView(view);
    }

    public void getChangeCity() {
        mvpView.showLoading();
        addSubscription(apiService.getChangeCity(), new ApiCallback<BaseBean<ChangeCityBean>>() {
            @Override
            public void onSuccess(BaseBean<ChangeCityBean> resp) {
                // The whole response wrapper is passed on unchecked, so the view must read its
                // code and data itself.
                mvpView.getChangeCity(resp);
            }

            @Override
            public void onFailure(String str) {
                mvpView.getMessageFail(str);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }
}
