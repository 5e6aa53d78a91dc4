/*
 * Shows a finished theory paper read-only, reusing the exam layout, adapter and presenter of the
 * timed exam screen. The paper id comes from the intent and is passed to loadExaminationPaperInfo.
 * The rules and questions then arrive through refreshPaperRulesView and refreshQuestionView. The
 * bottom option bar stays hidden and no listeners are set, so no answer can be changed or
 * submitted. The timing and result callbacks are left empty, and leaving the screen needs no
 * confirmation.
 */
package com.obvolix.effort.examination.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SizeUtils;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.dialog.CommonOptionDialog;
import com.obvolix.effort.examination.adapter.EffortTheoryQuestionAdapter;
import com.obvolix.effort.examination.bean.TheoryExaminationBean;
import com.obvolix.effort.examination.bean.TheoryPaperRulesBean;
import com.obvolix.effort.examination.bean.TheoryQuestionBean;
import com.obvolix.effort.examination.bean.TheoryResultBean;
import com.obvolix.effort.examination.bean.TheoryUserExaminationBean;
import com.obvolix.effort.examination.presenter.TheoryExaminationPresenter;
import com.obvolix.effort.examination.view.TheoryExaminationView;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.view.recyclerview.decoration.SpacesItemVerticalDecoration;
import com.obvolix.view.tab.EffortTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Route(path = "/main/effort/examinationTheoryPaper")
public class TheoryExaminationPaperActivity extends MvpUtilActivity<TheoryExaminationPresenter>
        implements TheoryExaminationView {

    /**
     * Intent key for the paper id string that loadData hands to the presenter.
     */
    public static final String BUNDLE_EXAMINATION_ID_STRING = "bundle_examination_ID";
    public static final String BUNDLE_EXAMINATION_OBJ = "bundle_examination";

    private EffortTitleBar mTitleBar;
    private LinearLayout mLlOption, mLlTime;
    private TextView mTvTitle, mTvSubTitle, mTvTime, mBtnSubmit, mBtnCancel;
    private RecyclerView mRvTheoryList;
    private EffortTheoryQuestionAdapter mTheoryAdapter;

    private CommonOptionDialog mCommonOptionDialog;
    private List<TheoryQuestionBean> mTheoryList;
    private TheoryExaminationBean mTheoryExamination;
    /**
     * Set to the empty string when the extra is absent; it is sent to the presenter as it is.
     */
    private String mTheoryExaminationId;
    private boolean isUploadOver = true;

    /**
     * 创建Presenter对象
     *
     * @return presenter
     */
    @Override
    public TheoryExaminationPresenter createPresenter() {
        return new TheoryExaminationPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_effort_theory_examination);
        // initData must run before initView, because initView attaches the adapter that initData
        // creates.
        initData();
        initView();
        initListener();
        loadData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                mTheoryExamination = (TheoryExaminationBean) extras.getSerializable(BUNDLE_EXAMINATION_OBJ);
                mTheoryExaminationId = extras.getString(BUNDLE_EXAMINATION_ID_STRING, "");
            }
        }

        mTheoryList = new ArrayList<>();
        mTheoryAdapter = new EffortTheoryQuestionAdapter(this, mTheoryList);
        // Switches the shared adapter to its look mode for viewing a finished paper, as set
        // through setLookQuestion.
        mTheoryAdapter.setLookQuestion(true);
        // Registers the true/false child views, but no child-click listener is attached, so taps
        // on them reach no handler here.
        mTheoryAdapter.addChildClickViewIds(R.id.ll_judge_correct, R.id.ll_judge_error);
    }

    /**
     * Left empty, so neither the submit button nor the adapter gets a click handler.
     */
    private void initListener() {
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        mTitleBar = findViewById(R.id.etb_title_bar);
        mTitleBar.setTitleText(getString(R.string.theory_examination_paper))
                .setLeftClick(this::onBackClick);
    }

    /**
     * 标题栏关闭
     *
     * @param view
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * 初始化控件和RecyclerView
     */
    private void initView() {
        initTitleBar();
        mLlOption = findViewById(R.id.ll_option);
        mTvTitle = findViewById(R.id.tv_title);
        mTvSubTitle = findViewById(R.id.tv_subtitle);
        mLlTime = findViewById(R.id.ll_time);
        mTvTime = findViewById(R.id.tv_time);
        mBtnSubmit = findViewById(R.id.btn_submit);
        mBtnCancel = findViewById(R.id.btn_cancel);
        // Hiding the submit bar keeps the paper view-only.
        mLlOption.setVisibility(View.GONE);

        mRvTheoryList = findViewById(R.id.rv_theory_list);
        mRvTheoryList.setLayoutManager(new LinearLayoutManager(this));
        mRvTheoryList.addItemDecoration(new SpacesItemVerticalDecoration(SizeUtils.dp2px(15),
                SizeUtils.dp2px(5), SizeUtils.dp2px(72)));
        mRvTheoryList.setAdapter(mTheoryAdapter);
        RecyclerView.ItemAnimator itemAnimator = mRvTheoryList.getItemAnimator();
        // Turning off change animations stops row updates from crossfading.
        if (itemAnimator != null && itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }


    /**
     * 加载试卷信息
     */
    private void loadData() {
        // Only the id is passed here; the full examination bean read in initData is not used for
        // loading.
        mvpPresenter.loadExaminationPaperInfo(mTheoryExaminationId);
    }

    /**
     * 刷新试卷要求
     *
     * @param theoryPaperRules
     */
    @Override
    public void refreshPaperRulesView(TheoryPaperRulesBean theoryPaperRules) {
        // Sets the in-progress flag, but finish() here does not read it, so leaving never shows a
        // prompt.
        isUploadOver = false;
        if (theoryPaperRules != null) {
            StringBuilder info = new StringBuilder();
            Integer choiceNumber = theoryPaperRules.getChoiceNumber();
            Integer judgeNumber = theoryPaperRules.getJudgeNumber();
            Integer grossScore = theoryPaperRules.getGrossScore();
            choiceNumber = choiceNumber != null ? choiceNumber : 0;
            judgeNumber = judgeNumber != null ? judgeNumber : 0;
            // Missing counts fall back to 0 and a missing total score to 100. The paper-type label
            // is chosen the same way as in the exam screen.
            grossScore = grossScore != null ? grossScore : 100;
            String examTime = theoryPaperRules.getExamPaperTime();
            info.append("(")
                    .append(choiceNumber > 0 && judgeNumber > 0 ?
                            getString(R.string.test_paper_type)
                            : choiceNumber > 0 ?
                            getString(R.string.single_choice_questions)
                            : judgeNumber > 0 ?
                            getString(R.string.true_or_false)
                            : getString(R.string.test_paper_type))
                    .append("，" + getString(R.string.the_test_time_is))
                    .append(examTime)
                    .append(getString(R.string.minutes_full_marks) + ":")
                    .append(grossScore)
                    .append(getString(R.string.branch) + ")");
            // Unlike the exam screen, no duration is parsed and no time bar is shown, because this
            // screen has no countdown.
            mTvTitle.setText(info);
        }
    }

    /**
     * 刷新试题
     *
     * @param theory
     */
    @Override
    public void refreshQuestionView(List<TheoryQuestionBean> theory) {
        if (theory == null) {
            return;
        }
        // Refills the list the adapter holds in place. A null list keeps the questions already
        // shown.
        mTheoryList.clear();
        mTheoryList.addAll(theory);
        mTheoryAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新考试进度
     *
     * @param surplusTime 剩余时间
     * @param allTime     总时间
     */
    @Override
    public void refreshTimeView(long surplusTime, long allTime) {
    }

    /**
     * 刷新当前考的时间
     *
     * @param mUserExamination
     */
    @Override
    public void refreshUserExaminationView(TheoryUserExaminationBean mUserExamination) {
    }

    /**
     * 刷新考试记录
     *
     * @param mExamRecord
     */
    @Override
    public void refreshExamRecordView(Map<String, String> mExamRecord) {

    }

    /**
     * Left empty, like refreshTimeView and refreshUserExaminationView, because a view-only paper
     * never submits or counts down.
     */
    @Override
    public void finishToTheoryResultPage(TheoryResultBean theoryResultBean) {
    }

    /**
     * 提示信息
     *
     * @param msg
     */
    @Override
    public void getMessageFail(String msg) {
        // Shows presenter failures as a centred toast.
        toastShowCenter(msg);
    }

    /**
     * 显示弹窗
     *
     * @param title
     * @param confirmTxt
     * @param confirmOnClick
     * @param cancelTxt
     * @param cancelOnClick
     */
    private void showAlertDialogOption(String title, String confirmTxt, View.OnClickListener confirmOnClick,
                                       String cancelTxt, View.OnClickListener cancelOnClick) {
        // Creates the dialog on first use, then reconfigures that one instance for each title and
        // pair of buttons.
        if (mCommonOptionDialog == null) {
            mCommonOptionDialog = new CommonOptionDialog(this);
        }
        mCommonOptionDialog.setTitle(title, 0)
                .setImg(0, View.GONE)
                .setContent("", View.GONE)
                .setBtnCancel(cancelTxt, cancelOnClick)
                .setBtnSubmit(confirmTxt, confirmOnClick)
                .setCancelableState(false)
                .show();
    }

    /**
     * 显示提交的Dialog
     *
     * @param msg
     */
    private void showSubmitDialog(String msg) {
        // Reuses the same dialog instance as showAlertDialogOption. The option buttons are hidden
        // and it cannot be cancelled.
        if (mCommonOptionDialog == null) {
            mCommonOptionDialog = new CommonOptionDialog(this);
        }
        mCommonOptionDialog.setTitle(msg, 0)
                .setImg(R.mipmap.ic_dialog_time, 0)
                .setContent("", View.GONE)
                .setCancelableState(false)
                .setBtnOptionVisibility(View.GONE)
                .show();
    }

    /**
     * 隐藏弹窗
     */
    @Override
    public void dismissAlertDialog() {
        // Any exception thrown while dismissing is caught and printed rather than crashing the
        // screen.
        try {
            if (mCommonOptionDialog != null) {
                mCommonOptionDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // Closes at once, with no check and no confirmation.
        super.finish();
    }

    @Override
    public void onDestroy() {
        // Has no timer to cancel, so only the base cleanup runs.
        super.onDestroy();
    }

}
