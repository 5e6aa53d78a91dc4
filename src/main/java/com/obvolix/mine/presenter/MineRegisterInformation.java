/*
 * Presenter that loads one page of the register-information list from apiService and hands the
 * wrapped result to its attached view. Each request shows the loading indicator first, reports the
 * outcome through onSuccess or onFailure, and hides the indicator in onFinish.
 */
package com.obvolix.mine.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.examination.bean.RegisterInformationBean;
import com.obvolix.mine.view.MineRegisterInformationView;
import com.obvolix.net.ApiCallback;

public class MineRegisterInformation extends BasePresenter<MineRegisterInformationView> {

    public MineRegisterInformation(MineRegisterInformationView mvpView) {
        attachView(mvpView);
    }

    /**
     * pageIndex and pageSize go to the server unchanged, and the whole BaseBean reaches the view
     * with its status code uninspected.
     */
    public void getListOfInstitutions(int pageIndex,int pageSize) {
        mvpView.showLoading();
        addSubscription(apiService.mineRegisterInformationList(pageIndex, pageSize), new ApiCallback<BaseBean<RegisterInformationBean>>() {

            @Override
            public void onSuccess(BaseBean<RegisterInformationBean> model) {
                mvpView.getListOfInstitutions(model);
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
