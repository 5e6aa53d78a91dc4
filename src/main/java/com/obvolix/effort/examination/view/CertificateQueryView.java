/*
 * Declares the BaseView callback that receives a wrapped CertificateQueryBean response through
 * getListOfInstitutions.
 */
package com.obvolix.effort.examination.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.examination.bean.CertificateQueryBean;

public interface CertificateQueryView extends BaseView {
    void getListOfInstitutions(BaseBean<CertificateQueryBean> baseBean);
}
