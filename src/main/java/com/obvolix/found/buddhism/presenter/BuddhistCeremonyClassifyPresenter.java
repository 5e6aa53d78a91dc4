/*
 * Fetches the ceremony classification for a puja type and level code and hands the data to the
 * view, sending a fixed version string as the first request argument.
 */
package com.obvolix.found.buddhism.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.found.bean.NewBuddhistCeremonyClassifyBean;
import com.obvolix.found.buddhism.view.BuddhistCeremonyClassifyView;
import com.obvolix.net.ApiCallback;

public class BuddhistCeremonyClassifyPresenter extends BasePresenter<BuddhistCeremonyClassifyView> {
    public BuddhistCeremonyClassifyPresenter(BuddhistCeremonyClassifyView view) {
        attachView(view);
    }

    public void getClassification(String pujaType, String levelCode) {
        mvpView.showLoading();
        addSubscription(apiService.getClassification("1.0.6", pujaType, levelCode), new ApiCallback<BaseBean<NewBuddhistCeremonyClassifyBean>>() {
            @Override
            public void onFailure(String msg) {
                // A failed request only hides the loading indicator; no message reaches the view.
                mvpView.hideLoading();
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<NewBuddhistCeremonyClassifyBean> baseBean) {
                // The data is passed on whatever the response code is.
                mvpView.getData(baseBean.getData());
                mvpView.hideLoading();
            }
        });
    }

}
