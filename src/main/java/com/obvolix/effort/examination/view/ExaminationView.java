/*
 * Declares the BaseView callback that receives a wrapped ExaminationBean response through
 * getListOfInstitutions.
 */
package com.obvolix.effort.examination.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.examination.bean.ExaminationBean;

public interface ExaminationView extends BaseView {
    void getListOfInstitutions(BaseBean<ExaminationBean> baseBean);
}
