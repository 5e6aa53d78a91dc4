/*
 * Declares the BaseView callback that receives a wrapped ResultinQuiryBean response through
 * getListOfInstitutions.
 */
package com.obvolix.effort.examination.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.examination.bean.ResultinQuiryBean;

public interface ResultInquiryView extends BaseView {
    void getListOfInstitutions(BaseBean<ResultinQuiryBean> baseBean);
}
