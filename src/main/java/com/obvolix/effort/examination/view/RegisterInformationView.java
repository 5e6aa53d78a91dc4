/*
 * Declares the BaseView callback that receives a wrapped RegisterInformationBean response through
 * getListOfInstitutions.
 */
package com.obvolix.effort.examination.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.examination.bean.RegisterInformationBean;

public interface RegisterInformationView extends BaseView {
    void getListOfInstitutions(BaseBean<RegisterInformationBean> baseBean);
}
