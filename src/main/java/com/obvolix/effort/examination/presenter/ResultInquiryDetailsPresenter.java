/*
 * Loads the result details for a single exam through apiService.getExamListDetials and hands the
 * wrapped ResultinQuiryBeans response to ResultInquiryDetailsView. The constructor attaches the
 * view. The request then shows the loading indicator, reports failures through getMessageFail, and
 * hides the indicator in onFinish.
 */
package com.obvolix.effort.examination.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.examination.bean.ResultinQuiryBeans;
import com.obvolix.effort.examination.view.ResultInquiryDetailsView;
import com.obvolix.net.ApiCallback;

public class ResultInquiryDetailsPresenter extends BasePresenter<ResultInquiryDetailsView> {

    public ResultInquiryDetailsPresenter(ResultInquiryDetailsView view) {
        attachView(view);
    }

    /**
     * examId is passed unchanged. onSuccess forwards the whole BaseBean without checking its code,
     * so any status handling is left to the view.
     */
    public void getListOfInstitutions(String examId) {
        mvpView.showLoading();
        addSubscription(apiService.getExamListDetials(examId), new ApiCallback<BaseBean<ResultinQuiryBeans>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<ResultinQuiryBeans> model) {
                mvpView.getListOfInstitutions(model);
            }
        });
    }

}
