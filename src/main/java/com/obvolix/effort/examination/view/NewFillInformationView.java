/*
 * Declares the BaseView callbacks for the information-filling screen: one receives a wrapped
 * NewFillInformationBean, two receive nation and education lists of the same DataBean type, and
 * UploadInformation receives the wrapped FillExamBean upload result.
 */
package com.obvolix.effort.examination.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.examination.bean.FillExamBean;
import com.obvolix.effort.examination.bean.NationAndEducationBean;
import com.obvolix.effort.examination.bean.NewFillInformationBean;

import java.util.List;

public interface NewFillInformationView extends BaseView {
    void getListOfInstitutions(BaseBean<NewFillInformationBean> baseBean);
    void getNationData(List<NationAndEducationBean.DataBean> nationData);
    void getEducationData(List<NationAndEducationBean.DataBean> educationData);
    void UploadInformation(BaseBean<FillExamBean> baseBean);
}
