/*
 * Declares the BaseView callback that receives a wrapped ResultinQuiryBeans response through
 * getListOfInstitutions.
 */
package com.obvolix.effort.examination.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.examination.bean.ResultinQuiryBeans;

public interface ResultInquiryDetailsView extends BaseView {
    void getListOfInstitutions(BaseBean<ResultinQuiryBeans> baseBean);
}
