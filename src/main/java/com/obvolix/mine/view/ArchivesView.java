/*
 * Callbacks a profile archive screen implements to receive education options, a list of
 * institutions and a KungFuArchivesBean record.
 */
package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.examination.bean.CertificateQueryBean;
import com.obvolix.effort.examination.bean.NationAndEducationBean;
import com.obvolix.mine.bean.KungFuArchivesBean;

import java.util.List;

/**
 * @Description: 档案接口
 */
public interface ArchivesView extends BaseView {

    /**
     * Unlike the institution callback, this one receives the list already unwrapped rather than
     * inside a BaseBean.
     */
    void getEducationData(List<NationAndEducationBean.DataBean> data);
    void getListOfInstitutions(BaseBean<CertificateQueryBean> bean);
    void returnKungFuArchives(KungFuArchivesBean kungFuArchivesBean);
    /**
     * Carries no payload, so it can serve only as a bare signal to the screen.
     */
    void returnPutData();

}
