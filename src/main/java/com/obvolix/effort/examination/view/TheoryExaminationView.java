/*
 * Declares the BaseView callbacks for a theory exam screen. Separate methods refresh the user exam
 * info, the paper rules, the question list, the answer records (a string-to-string map) and the
 * elapsed and total time. Other methods open the result page with a TheoryResultBean, close the
 * page and dismiss an alert dialog.
 */
package com.obvolix.effort.examination.view;

import com.obvolix.base.BaseView;
import com.obvolix.effort.examination.bean.TheoryPaperRulesBean;
import com.obvolix.effort.examination.bean.TheoryQuestionBean;
import com.obvolix.effort.examination.bean.TheoryResultBean;
import com.obvolix.effort.examination.bean.TheoryUserExaminationBean;

import java.util.List;
import java.util.Map;

public interface TheoryExaminationView extends BaseView {
    void refreshUserExaminationView(TheoryUserExaminationBean theoryUserExaminationBean);
    void refreshPaperRulesView(TheoryPaperRulesBean theoryPaperRulesBean);
    void refreshQuestionView(List<TheoryQuestionBean> theoryQuestionBeans);
    void refreshExamRecordView(Map<String, String> mapAnswerHas);
    //刷新时间
    void refreshTimeView(long times, long totalTimes);
    void finishToTheoryResultPage(TheoryResultBean theoryResultBean);
    //关闭页面
    void finish();
    void dismissAlertDialog();
}
