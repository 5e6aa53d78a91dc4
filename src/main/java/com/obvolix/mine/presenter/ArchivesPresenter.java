/*
 * Presenter for the kung fu archive screen: it loads the education options, a paged certificate
 * list and the current archive record, and submits edits to that record. Each method subscribes to
 * one apiService call and reports back through the attached view, either with data or with
 * getMessageFail carrying the server or network message. Except for getEducation, each method
 * shows loading first and hides it in onFinish, so the indicator clears on success and failure
 * alike.
 */
package com.obvolix.mine.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.examination.bean.CertificateQueryBean;
import com.obvolix.effort.examination.bean.NationAndEducationBean;
import com.obvolix.mine.bean.KungFuArchivesBean;
import com.obvolix.mine.view.ArchivesView;
import com.obvolix.net.ApiCallback;

public class ArchivesPresenter extends BasePresenter<ArchivesView> {

    public ArchivesPresenter(ArchivesView view) {
        attachView(view);
    }

    /**
     * 获取学历
     */

    public void getEducation(){
        // Shows no loading indicator and hides none in the empty onFinish; on code 200 the view
        // gets the inner data field of the response body rather than the body itself.
        addSubscription(apiService.getEducation(), new ApiCallback<BaseBean<NationAndEducationBean>>() {
            @Override
            public void onSuccess(BaseBean<NationAndEducationBean> nationAndEducationBeanBaseBean) {
                if (nationAndEducationBeanBaseBean.getCode() == 200) {
                    mvpView.getEducationData(nationAndEducationBeanBaseBean.getData().getData());
                } else {
                    mvpView.getMessageFail(nationAndEducationBeanBaseBean.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     *机构列表
     */

    public void getListOfInstitutions(int nPageIndex,int nPageSize){
        mvpView.showLoading();
        // Passes the page index and size straight to the certificate list request; the view
        // receives the whole response without a code check here, so it sees non-200 replies too.
        addSubscription(apiService.getCertificateList(nPageIndex,nPageSize), new ApiCallback<BaseBean<CertificateQueryBean>>() {

            @Override
            public void onSuccess(BaseBean<CertificateQueryBean> certificateQueryBeanBaseBean) {
                mvpView.getListOfInstitutions(certificateQueryBeanBaseBean);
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
     * 获取武功档案
     */
    public void getKungFuArchivesInfo(){
        mvpView.showLoading();
        // On code 200 only the archive data is passed to the view; other codes show the server
        // message.
        addSubscription(apiService.getKungFuArchivesInfo(), new ApiCallback<BaseBean<KungFuArchivesBean>>() {
            @Override
            public void onSuccess(BaseBean<KungFuArchivesBean> kungFuArchivesBeanBaseBean) {
                if (kungFuArchivesBeanBaseBean.getCode() == 200) {
                    mvpView.returnKungFuArchives(kungFuArchivesBeanBaseBean.getData());
                } else {
                    mvpView.getMessageFail(kungFuArchivesBeanBaseBean.getMsg());
                }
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
     * 修改武功档案
     */

    public void putKungFuArchivesModify(String name, String sex, String idCard, String nation, String education, String cellphone, String wechat, String birthday,String birthplace, String work , String institution , String address ,String address2,String occupation){
        mvpView.showLoading();
        // All fourteen fields are forwarded in declaration order, so the argument order must match
        // the API method's parameters; success reports through returnPutData with no payload.
        addSubscription(apiService.putKungFuArchivesModify( name,  sex,  idCard,  nation,  education,  cellphone,  wechat,  birthday, birthplace,  work ,  institution ,  address , address2, occupation), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> stringBaseBean) {
                if (stringBaseBean.getCode() == 200) {
                    mvpView.returnPutData();
                } else {
                    mvpView.getMessageFail(stringBaseBean.getMsg());
                }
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
