/*
 * Loads one page of exam results through apiService.getExamList and hands the wrapped
 * ResultinQuiryBean response to ResultInquiryView. The constructor attaches the view. The request
 * shows the loading indicator, routes failures to getMessageFail, and hides the indicator in
 * onFinish.
 */
package com.obvolix.effort.examination.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.examination.bean.ResultinQuiryBean;
import com.obvolix.effort.examination.view.ResultInquiryView;
import com.obvolix.net.ApiCallback;

public class ResultInquiryPresenter extends BasePresenter<ResultInquiryView> {

    public ResultInquiryPresenter(ResultInquiryView view) {
        attachView(view);
    }

    /**
     * current and pageSize are forwarded unchanged. The response reaches the view with its code
     * unchecked, so the view decides whether the page holds usable data.
     */
    public void getListOfInstitutions(int current,int pageSize) {
        mvpView.showLoading();
        addSubscription(apiService.getExamList(current,pageSize), new ApiCallback<BaseBean<ResultinQuiryBean>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<ResultinQuiryBean> model) {
                mvpView.getListOfInstitutions(model);
            }
        });
    }

}
