/*
 * Loads the matter list for a classification level and checks whether a chosen time is allowed.
 * Each is one request wrapped in show and hide loading calls. Both treat code 200 as success and
 * send any other code's message to the view through getMessageFail.
 */
package com.obvolix.found.buddhism.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.found.bean.BuddhistLevelFourBean;
import com.obvolix.found.buddhism.view.BuddhistClassifyListView;
import com.obvolix.net.ApiCallback;

import java.util.List;

public class BuddhistClassifyListPresenter extends BasePresenter<BuddhistClassifyListView> {
    public BuddhistClassifyListPresenter(BuddhistClassifyListView view) {
        attachView(view);
    }

    public void getClassification(String version, String pujaType, String pujaTypeCode, String levelCode) {
        mvpView.showLoading();
        addSubscription(apiService.getMatterInfoList(version, pujaType, pujaTypeCode, levelCode), new ApiCallback<BaseBean<List<BuddhistLevelFourBean>>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.hideLoading();
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<List<BuddhistLevelFourBean>> baseBean) {
                if (baseBean.getCode() == 200) {
                    // The list is passed as received, so the view may get null or an empty list.
                    mvpView.getData(baseBean.getData());
                } else {
                    mvpView.getMessageFail(baseBean.getMsg());
                }
                mvpView.hideLoading();
            }
        });
    }

    /**
     * All five arguments are forwarded unchanged. On code 200 the view is told through
     * validityTime, which takes no arguments, so a caller that needs the checked values must keep
     * them itself.
     */
    public void checkedTime(String pDate, String pSelects, String pFlag, String pujaCode, String pujaType) {
        mvpView.showLoading();
        addSubscription(apiService.checkedTime(pDate, pSelects, pFlag, pujaCode, pujaType), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.hideLoading();
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<String> baseBean) {
                if (baseBean.getCode() == 200) {
                    mvpView.validityTime();
                } else {
                    mvpView.getMessageFail(baseBean.getMsg());
                }
                mvpView.hideLoading();
            }
        });
    }

}
