/*
 * Loads one page of exam vouchers for ExamVoucherView and hands back the raw result, showing
 * loading until the request finishes.
 */
package com.obvolix.mine.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.bean.ExamVoucherBean;
import com.obvolix.mine.view.ExamVoucherView;
import com.obvolix.net.ApiCallback;

public class ExamVoucherPresenter extends BasePresenter<ExamVoucherView> {
    public ExamVoucherPresenter(ExamVoucherView view) {
        attachView(view);
    }

    /**
     * The page size is fixed at "10" and the page number is sent as a string. The result code is
     * not checked here, so the view also receives error responses.
     */
    public void getExamVoucherBean(int page) {
        mvpView.showLoading();
        addSubscription(apiService.getExamProofList("10", page + ""), new ApiCallback<BaseBean<ExamVoucherBean>>() {
            @Override
            public void onSuccess(BaseBean<ExamVoucherBean> result) {
                mvpView.getExamVoucherBean(result);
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
