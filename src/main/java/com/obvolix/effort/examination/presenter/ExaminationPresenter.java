/*
 * Fetches one page of exam notices through apiService.getExamNoticeList and hands the wrapped
 * result to ExaminationView. The constructor attaches the view. The request then brackets the call
 * with showLoading and the hideLoading in onFinish, and reports failure text through
 * getMessageFail.
 */
package com.obvolix.effort.examination.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.examination.bean.ExaminationBean;
import com.obvolix.effort.examination.view.ExaminationView;
import com.obvolix.net.ApiCallback;

public class ExaminationPresenter extends BasePresenter<ExaminationView> {

    public ExaminationPresenter(ExaminationView view) {
            attachView(view);
    }

    /**
     * Paging values pass straight to getExamNoticeList. On success the whole BaseBean goes to the
     * view without its code being checked, so the view must check it.
     */
    public void getListOfInstitutions(int current,int pageSize) {
        mvpView.showLoading();
        addSubscription(apiService.getExamNoticeList(current,pageSize), new ApiCallback<BaseBean<ExaminationBean>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<ExaminationBean> model) {
                mvpView.getListOfInstitutions(model);
            }
        });
    }

}
