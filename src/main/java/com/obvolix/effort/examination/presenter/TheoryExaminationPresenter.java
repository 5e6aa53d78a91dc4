/*
 * Presenter for a theory exam screen. It gets a paper in one of three ways: passed in by the
 * caller, fetched by default, or fetched by a re-exam paper code. handleExaminationInfo then
 * regroups the paper's question list in place into choice, judgement and other sections with
 * heading rows, restores saved answers and hands the list to the view. Single answers are saved
 * one at a time through submitQuestion, and the whole paper is sent through finishExamination and
 * uploadExamination. The fields waitSubmit and mUploadTime stop a second upload while one is
 * pending and hold the progress page on screen for at least three seconds on an async upload.
 */
package com.obvolix.effort.examination.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.obvolix.R;
import com.obvolix.api.EffortApiService;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.examination.bean.TheoryExaminationBean;
import com.obvolix.effort.examination.bean.TheoryPaperRulesBean;
import com.obvolix.effort.examination.bean.TheoryQuestionBean;
import com.obvolix.effort.examination.bean.TheoryQuestionOptionBean;
import com.obvolix.effort.examination.bean.TheoryResultBean;
import com.obvolix.effort.examination.bean.TheoryUserExaminationBean;
import com.obvolix.effort.examination.view.TheoryExaminationView;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.ApiClient;
import com.obvolix.net.found.FoundRequestDataUtils;
import com.obvolix.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * A load method must have set mTheoryExamination before computeMissQuestion, finishExamination,
 * submitQuestion or uploadExamination is called, because those methods read it without a null
 * check.
 */
public class TheoryExaminationPresenter extends BasePresenter<TheoryExaminationView> {

    /**
     * Created once in the constructor from the shared Retrofit client. Every request in this class
     * goes through it.
     */
    private       EffortApiService mEffortApiService;
    /**
     * Holds the current paper. handleExaminationInfo rewrites its question list in place, so every
     * later reader of getQuestionBankList sees the regrouped list, heading rows included.
     */
    private       TheoryExaminationBean mTheoryExamination;


    /**
     * 标记是否等待提交数据
     */
    private boolean waitSubmit;
    /**
     * 记录上次点击提交的时间
     */
    private long mUploadTime;    // 记录用户上次提交答案的时间

    /**
     * The view is attached before any request is made, because all callbacks report through
     * mvpView.
     */
    public TheoryExaminationPresenter(TheoryExaminationView theoryExaminationView) {
        attachView(theoryExaminationView);
        mEffortApiService = ApiClient.retrofit().create(EffortApiService.class);
    }

    /**
     * Runs only after a load method has stored mTheoryExamination. Its only output is view
     * refreshes plus changes made in place to the beans of the paper.
     */
    private void handleExaminationInfo() {
        final TheoryExaminationBean theoryExamination = mTheoryExamination;
        if (theoryExamination != null) {
            TheoryPaperRulesBean paperRules = theoryExamination.getPaperRules();

            //选择题数量
            Integer choiceNumber = paperRules.getChoiceNumber();

            //选择题分数
            Integer choiceScore = paperRules.getChoiceScore();

            //判断题数量
            Integer judgeNumber = paperRules.getJudgeNumber();

            //判断题分数
            Integer judgeScore = paperRules.getJudgeScore();

            // Null scores become 0 so that the heading text and the multiplications below do not
            // unbox null.
            choiceScore = choiceScore == null ? 0 : choiceScore;
            judgeScore = judgeScore == null ? 0 : judgeScore;

            mvpView.refreshPaperRulesView(theoryExamination.getPaperRules());
            mvpView.refreshUserExaminationView(theoryExamination.getUserExamination());

            List<TheoryQuestionBean> questionBankList = theoryExamination.getQuestionBankList();

            List<TheoryQuestionBean> choiceList = new ArrayList<>();
            List<TheoryQuestionBean> judgeList = new ArrayList<>();
            List<TheoryQuestionBean> otherList = new ArrayList<>();

            // Questions keep their server order within each group. A question with a null type is
            // treated like any other unknown type and goes to the other group.
            for (TheoryQuestionBean questionBean : questionBankList) {
                Integer questionType = questionBean.getQuestionType();
                if (questionType != null){
                    switch (questionType){
                        case 1:
                            choiceList.add(questionBean);
                            break;
                        case 2:
                            judgeList.add(questionBean);
                            break;
                        default:
                            otherList.add(questionBean);
                            break;
                    }
                }else {
                    otherList.add(questionBean);
                }
            }

            int currentIndex=0;
            //暂时清空，用作题目的重新排序
            questionBankList.clear();


            int choiceSize = choiceList.size();

            if (choiceSize>0){
                // The first section emitted always takes the first numeral. For example, a score
                // of 2 with 10 choice questions gives a heading stating 2 points each and 20 in
                // total.
                questionBankList.add(new TheoryQuestionBean("一二三四五".charAt(0)+"、选择题（每小题"+choiceScore+"分，共"+ choiceScore*choiceSize+"分）", 0));
                questionBankList.addAll(choiceList);
                // currentIndex counts the sections emitted so far, and so picks the numeral of the
                // next heading. With no choice questions, the judgement heading takes the first
                // numeral instead of the second.
                currentIndex++;
            }


            int judgeSize = judgeList.size();

            if (judgeSize>0){
                questionBankList.add(new TheoryQuestionBean("一二三四五".charAt(currentIndex)+"、判断题（每小题"+judgeScore+"分，共"+judgeScore*judgeSize+"分）", 0));
                questionBankList.addAll(judgeList);
                currentIndex++;
            }

            int otherSize = otherList.size();
            if (otherSize>0){
                // The other section's heading states a question count rather than points, since no
                // score rule is read for that group.
                questionBankList.add(new TheoryQuestionBean("一二三四五".charAt(currentIndex)+"、其他题（共"+otherSize+"道题）", 0));
                questionBankList.addAll(otherList);

            }

            //设置每道题前置的题目数量
            for (TheoryQuestionBean questionBean : questionBankList) {
                // The offset is the number of questions in the earlier sections, so the view can
                // number questions straight through. With 10 choice and 5 judgement questions,
                // judgement gets 10 and others get 15. Rows of type 0 and rows with a null type
                // are left unchanged.
                Integer questionType = questionBean.getQuestionType();
                if (questionType != null){
                    switch (questionType){
                        case 0://标题
                            break;
                        case 1://选择
                            questionBean.setQuestionPreSize(0);
                            break;
                        case 2://判断
                            questionBean.setQuestionPreSize(choiceSize);
                            break;
                        default:
                            questionBean.setQuestionPreSize(choiceSize + judgeSize);
                            break;
                    }
                }
            }


            // Maps a question code to its saved answer. Entries with an empty code or an empty
            // answer are skipped.
            Map<String, String> examRecord = theoryExamination.getExamRecord();

            for (Map.Entry<String, String> stringStringEntry : examRecord.entrySet()) {
                String answerCode = stringStringEntry.getKey();
                if (TextUtils.isEmpty(answerCode)){
                    continue;
                }
                String answerValue = stringStringEntry.getValue();
                if (TextUtils.isEmpty(answerValue)){
                    continue;
                }

                // Becomes true once an answer is bound, which ends the scan of the list for this
                // entry.
                boolean rebind = false;

                for (TheoryQuestionBean bindQuestionBean : questionBankList) {
                    if (TextUtils.isEmpty(bindQuestionBean.getQuestionCode())){
                        continue;
                    }
                    if (answerCode.equals(bindQuestionBean.getQuestionCode())){
                        Integer questionType = bindQuestionBean.getQuestionType();
                        List<TheoryQuestionOptionBean> optionsPList = bindQuestionBean.getOptionsPList();
                        //绑定已选择的答案
                        switch (questionType == null ? -1 : questionType) {
                            // A choice answer is bound only when it equals one of the option
                            // names. Both the matching option and the question are marked, and the
                            // option scan stops at the first match.
                            case 1://选择
                                if (optionsPList != null) {
                                    for (TheoryQuestionOptionBean theoryQuestionOptionBean : optionsPList) {
                                        String optionsName = theoryQuestionOptionBean.getOptionsName();
                                        if (!TextUtils.isEmpty(optionsName)){
                                            if (answerValue.equals(optionsName)){
                                                theoryQuestionOptionBean.setCheckAnswer(answerValue);
                                                bindQuestionBean.setCheckAnswer(answerValue);
                                                rebind=true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 2://判断
                                // Only the two literal judgement answers are bound. Any other
                                // value leaves the question unmarked.
                                if ("错误".equals(answerValue)){
                                    bindQuestionBean.setCheckJudgeAnswer(false);
                                    bindQuestionBean.setCheckAnswer("错误");
                                    rebind = true;
                                }else if ("正确".equals(answerValue)){
                                    bindQuestionBean.setCheckJudgeAnswer(true);
                                    bindQuestionBean.setCheckAnswer("正确");
                                    rebind=true;
                                }
                                break;
                                default:
                                    break;
                        }
                    }
                    // A question whose code matched but whose answer did not bind leaves rebind
                    // false, so the scan goes on through the rest of the list.
                    if (rebind){
                        break;
                    }
                }
            }

            // The view receives the regrouped list, heading rows included, with restored answers
            // already set.
            mvpView.refreshQuestionView(this.mTheoryExamination.getQuestionBankList());
        }
    }

    /**
     * Rows of item type 0 count as done, as do rows with a non-empty answer. The result is the
     * list size minus that count. For example, 17 rows with 2 of item type 0 and 12 answered give
     * 17 - 14 = 3.
     */
    public int computeMissQuestion() {
        List<TheoryQuestionBean> questionBankList = mTheoryExamination.getQuestionBankList();

        int completeProgress=0;
        for (TheoryQuestionBean theoryQuestionBean : questionBankList) {
            Integer itemType = theoryQuestionBean.getItemType();
            if (itemType == 0 || !TextUtils.isEmpty(theoryQuestionBean.getCheckAnswer())){
                completeProgress++;
            }
        }
        return questionBankList.size()-completeProgress;
    }

    /**
     * Builds a question-code-to-answer map from every row with a non-empty answer, so rows without
     * an answer are left out. The map is then passed to uploadExamination with the same async
     * flag.
     */
    public void finishExamination(boolean async) {
        Map<String,String> examRecord=new HashMap<>();
        List<TheoryQuestionBean> questionBankList = mTheoryExamination.getQuestionBankList();
        for (TheoryQuestionBean theoryQuestionBean : questionBankList) {
            if (TextUtils.isEmpty(theoryQuestionBean.getCheckAnswer())){
                continue;
            }
            examRecord.put(theoryQuestionBean.getQuestionCode(),theoryQuestionBean.getCheckAnswer());
        }
        uploadExamination(async,examRecord);
    }

    /**
     * 获取所有的题目
     */
    public void loadExaminationInfo(TheoryExaminationBean theoryExaminationBean) {

        // A bean supplied by the caller is used directly, with no request and no loading
        // indicator.
        if (theoryExaminationBean != null){
            //填入答案选项
            mTheoryExamination = theoryExaminationBean;
            handleExaminationInfo();
        }else {
            mvpView.showLoading();
            // If the request fails or the server code is not 200, a message is shown and the
            // screen is finished. A null response body only shows a message.
            addSubscription(mEffortApiService.getExaminationInfo(), new ApiCallback<BaseBean<TheoryExaminationBean>>() {
                @Override
                public void onFailure(String msg) {
                    mvpView.getMessageFail(msg);
                    mvpView.finish();
                }

                @Override
                public void onFinish() {
                    mvpView.hideLoading();
                }

                @Override
                public void onSuccess(BaseBean<TheoryExaminationBean> theoryExaminationBeanBaseBean) {
                    if (theoryExaminationBeanBaseBean != null) {
                        //数据返回
                        int code = theoryExaminationBeanBaseBean.getCode();
                        String msg = theoryExaminationBeanBaseBean.getMsg();
                        if (code == 200){
                            //填入答案选项
                            mTheoryExamination = theoryExaminationBeanBaseBean.getData();
                            handleExaminationInfo();
                        }else {
                            mvpView.getMessageFail(msg);
                            mvpView.finish();
                        }
                    }else {
                        mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                    }
                }
            });
        }
    }

    /**
     * Loads the paper for the given code. Unlike the default load, a reply that is not 200 shows
     * the message but leaves the screen open.
     */
    public void loadExaminationPaperInfo(String reExamPaperCode) {
        mvpView.showLoading();
        addSubscription(mEffortApiService.getExaminationPaperInfo(reExamPaperCode), new ApiCallback<BaseBean<TheoryExaminationBean>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
                mvpView.finish();
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<TheoryExaminationBean> theoryExaminationBeanBaseBean) {
                if (theoryExaminationBeanBaseBean != null) {
                    //数据返回
                    int code = theoryExaminationBeanBaseBean.getCode();
                    String msg = theoryExaminationBeanBaseBean.getMsg();
                    if (code == 200){
                        //填入答案选项
                        mTheoryExamination = theoryExaminationBeanBaseBean.getData();
                        handleExaminationInfo();
                    }else {
                        mvpView.getMessageFail(msg);
                    }
                }else {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                }
            }
        });
    }

    /**
     * Saves one answer right away under the exam history code. A failure is only logged. onFinish
     * hides the loading indicator even though this method never shows it.
     */
    public void submitQuestion(TheoryQuestionBean theoryQuestionBean) {
        String examCode = mTheoryExamination.getUserExamination().getExamHistoryCode();
        String questionCode = theoryQuestionBean.getQuestionCode();
        String checkAnswer = theoryQuestionBean.getCheckAnswer();
        addSubscription(mEffortApiService.saveQuestion(examCode,questionCode,checkAnswer), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onFailure(String msg) {
                Logger.d("examlog",msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<String> dataBaseBean) {
                if (dataBaseBean != null) {
                    //数据返回
                    int code = dataBaseBean.getCode();
                    String msg = dataBaseBean.getMsg();
                }else {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                }
            }
        });
    }


    /**
     * While an upload is pending, another call only dismisses the alert dialog and returns. The
     * flag is cleared when the upload fails or succeeds, and the start time is kept for the
     * three-second minimum.
     */
    public void uploadExamination(boolean async,Map<String,String> examRecord) {

        if (waitSubmit) {
            mvpView.dismissAlertDialog();
            return;
        }else {
            waitSubmit=true;
            mUploadTime = System.currentTimeMillis();
        }

        //异步提交时直接发送数据，不显示加载框
        if (!async) {
            mvpView.showLoading();
        }
        TheoryUserExaminationBean userExamination = mTheoryExamination.getUserExamination();
        String examPaperCode = userExamination.getExamPaperCode();
        String accurateNumber = userExamination.getAccurateNumber();
        Integer levelId = userExamination.getLevelId();
        // A null level id is sent as an empty string.
        String levelIdStr = levelId == null ? "" : levelId.toString();
        String activityCode = userExamination.getActivityCode();
        String examHistoryCode = userExamination.getExamHistoryCode(); //考试编号

        // 组装参数
        Map<String, Object> requestDataMap = new HashMap<>();
        requestDataMap.put("examHistoryCode", examHistoryCode);
        requestDataMap.put("examPaperCode", examPaperCode);
        requestDataMap.put("accurateNumber", accurateNumber);
        requestDataMap.put("levelId", levelIdStr);
        requestDataMap.put("activityCode", activityCode);
        requestDataMap.put("userAnswer", examRecord);

        // The parameter map, with the answers nested under userAnswer, is turned into the request
        // body by the shared request-data helper.
        RequestBody requestBody = FoundRequestDataUtils
                .getInstance()
                .createRequestBody(requestDataMap);

        addSubscription(mEffortApiService.uploadTestPaper(requestBody), new ApiCallback<BaseBean<TheoryResultBean>>() {
            @Override
            public void onFailure(String msg) {
                // waitSubmit is cleared only while a view is still attached.
                if (mvpView != null) {
                    waitSubmit=false;
                    mvpView.getMessageFail(msg);
                    mvpView.dismissAlertDialog();
                    mvpView.hideLoading();
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(BaseBean<TheoryResultBean> theoryExaminationBeanBaseBean) {

                waitSubmit=false;

                if (theoryExaminationBeanBaseBean != null) {
                    //数据返回
                    int code = theoryExaminationBeanBaseBean.getCode();
                    String msg = theoryExaminationBeanBaseBean.getMsg();
                    if (code == 200){
                        TheoryResultBean data = theoryExaminationBeanBaseBean.getData();
                        if (data != null){

                            long currentTime = System.currentTimeMillis();
                            // On an async upload, a reply that arrives within 3000 ms is held
                            // until three seconds have passed in total. For example, a reply after
                            // 1200 ms is posted with a delay of 1800 ms. A synchronous upload, or
                            // a reply after more than 3000 ms, goes to the result page at once.
                            if (async && (currentTime - mUploadTime) <= 3000){//标记异步上传
                                new Handler().postDelayed(() -> {         // 展示正在考试的页面最少3秒
                                    finishWithResult(data);
                                }, 3000 - (currentTime - mUploadTime));
                            }else {
                                finishWithResult(data);
                            }
                            // Returning here skips the dismiss and hide calls below, because the
                            // result page takes over the screen.
                            return;

                        }else {
                            if (mvpView == null) {
                                return;
                            }
                            mvpView.getMessageFail(StringUtils.getString(R.string.try_again));
                        }
                    }else {
                        if (mvpView == null) {
                            return;
                        }
                        mvpView.getMessageFail(msg);
                    }
                    // Reached when the data is null or the code is not 200. The dialog and loading
                    // indicator are cleared so the user can submit again.
                    mvpView.dismissAlertDialog();
                    mvpView.hideLoading();
                }else {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                }
            }

            // The view can be detached by the time a delayed post runs, so the result page is
            // opened only while mvpView is non-null.
            private void finishWithResult(TheoryResultBean data) {
                if (mvpView != null) {
                    mvpView.finishToTheoryResultPage(data);
                }
            }
        });
    }
}
