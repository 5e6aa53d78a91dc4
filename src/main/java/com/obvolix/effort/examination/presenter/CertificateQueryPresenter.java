/*
 * Fetches one page of the certificate list through apiService.getCertificateList and returns the
 * wrapped response to CertificateQueryView. The constructor attaches the view. Each call shows the
 * loading indicator, registers the request with addSubscription, and sends any failure message,
 * the finish signal and the result back to that same view.
 */
package com.obvolix.effort.examination.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.examination.bean.CertificateQueryBean;
import com.obvolix.effort.examination.view.CertificateQueryView;
import com.obvolix.net.ApiCallback;

public class CertificateQueryPresenter extends BasePresenter<CertificateQueryView> {

    public CertificateQueryPresenter(CertificateQueryView view) {
        attachView(view);
    }

    /**
     * current and pageSize go to the service unchanged. The BaseBean is handed over in onSuccess
     * without checking its code, so the view has to judge whether the page is usable. The
     * indicator shown here is hidden only in onFinish.
     */
    public void getListOfInstitutions(int current,int pageSize) {
        mvpView.showLoading();
        addSubscription(apiService.getCertificateList(current,pageSize), new ApiCallback<BaseBean<CertificateQueryBean>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<CertificateQueryBean> model) {
                mvpView.getListOfInstitutions(model);
            }
        });
    }

}
