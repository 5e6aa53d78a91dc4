/*
 * Runs a timed theory exam. The screen reads the exam bean from the intent and asks the presenter
 * to load it. The TheoryExaminationView callbacks then fill the title, the question list and the
 * countdown. Each answer, whether a true/false tap or a choice reported by the adapter, goes to
 * the presenter at once through submitQuestion. A java.util.Timer ticks every second on a
 * background thread, lowers mCurrentTime and posts the formatted text to mHandler on the main
 * thread, which submits automatically once time is used up. The isUploadOver flag, shared by the
 * submit paths and finish(), decides whether leaving needs a confirmation dialog.
 */
package com.obvolix.effort.examination.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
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
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.view.recyclerview.decoration.SpacesItemVerticalDecoration;
import com.obvolix.view.tab.EffortTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/main/effort/examinationTheory")
public class TheoryExaminationActivity extends MvpUtilActivity<TheoryExaminationPresenter>
        implements TheoryExaminationView {

    /**
     * Message code that marks countdown ticks for mHandler, so handleMessage ignores any other
     * message.
     */
    private static final int HANDLE_TIME = 9001;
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
     * Starts true so leaving before the paper rules arrive needs no confirmation.
     * refreshPaperRulesView sets it to false while the exam is running, and each submit path sets
     * it back to true so finish() can close directly.
     */
    private boolean isUploadOver = true;
    /**
     * Both values are in milliseconds. mCurrentTime briefly holds elapsed time in
     * refreshUserExaminationView and otherwise holds the remaining time.
     */
    private long mAllTime, mCurrentTime;

    /**
     * One Timer per screen. Once cancelled, a java.util.Timer rejects new schedules, so time() can
     * only start the countdown while it is still live.
     */
    public Timer timer = new Timer();
    /**
     * Created with the no-arg constructor during construction on the main thread, so it runs
     * there; this lets the timer thread update mTvTime safely. 600000 ms in the colour test equals
     * ten minutes.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLE_TIME) {
                StringBuilder stringBuilder = (StringBuilder) msg.obj;
                // 剩余不足十分钟时用主题色显示
                mTvTime.setTextColor(ColorUtils.getColor(mCurrentTime < 600000L ?
                        R.color.color_theme : R.color.color_black));
                mTvTime.setText(stringBuilder);
                // The tick that brings mCurrentTime to zero or below stops the timer and triggers
                // automatic submission from the main thread.
                if (mCurrentTime <= 0) {
                    timer.cancel();
                    autoUploadTest();
                }
            }
        }
    };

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
        // Order matters: initData creates the adapter that initView attaches, initListener needs
        // the buttons found by initView, and loadData runs last so the callbacks find every view
        // ready.
        initData();
        initView();
        initListener();
        loadData();
    }

    /**
     * 答完试卷提交交卷
     */
    private void submitExamination(View view) {
        // Marking the exam as uploaded first lets finishToTheoryResultPage and finish() close the
        // screen without the exit prompt. The false argument tells finishExamination this is a
        // manual submit.
        isUploadOver = true;
        mvpPresenter.finishExamination(false);
    }

    /**
     * 时间已到未答完自动提交
     */
    private void autoUploadTest() {
        // Timer.cancel is harmless when repeated, so this also works when called from the handler
        // after it has already cancelled. The dialog has no buttons and cannot be cancelled, which
        // blocks the user until the result arrives; true marks the submission as automatic.
        isUploadOver = true;
        timer.cancel();
        showSubmitDialog(getString(R.string.auto_submit));
        mvpPresenter.finishExamination(true);
    }


    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Stays null when the extra is missing. It is passed to loadExaminationInfo as it
                // is.
                mTheoryExamination = (TheoryExaminationBean) extras.getSerializable(BUNDLE_EXAMINATION_OBJ);
            }
        }

        mTheoryList = new ArrayList<>();
        mTheoryAdapter = new EffortTheoryQuestionAdapter(this, mTheoryList);
        // Only these two true/false views report through onItemChildClick. Other answers arrive
        // through the adapter's own onQuestionCheck listener.
        mTheoryAdapter.addChildClickViewIds(R.id.ll_judge_correct, R.id.ll_judge_error);
    }

    private void initListener() {
        // Submitting always goes through the confirmation dialog in confirmSubmit first.
        mBtnSubmit.setOnClickListener(this::confirmSubmit);
        mTheoryAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                clickItemChild(view, position);
            }
        });

        mTheoryAdapter.setQuestionListener(new EffortTheoryQuestionAdapter.onQuestionListener() {
            @Override
            public void onQuestionCheck(TheoryQuestionBean questionBean, int questionPosition) {
                mvpPresenter.submitQuestion(questionBean);
            }
        });
    }

    /**
     * 点击子元素
     *
     * @param view     子元素view
     * @param position 数据position
     */
    private void clickItemChild(View view, int position) {

        // Guards against positions that no longer match mTheoryList after a reload.
        if (position >= 0 && position < mTheoryList.size()) {
            TheoryQuestionBean theoryQuestion = mTheoryList.get(position);
            String checkName = "";
            switch (view.getId()) {
                case R.id.ll_judge_correct:
                    // Stores both the boolean answer and its display label, so the adapter and the
                    // presenter each see the choice in the form they read.
                    theoryQuestion.setCheckJudgeAnswer(true);
                    checkName = "正确";
                    theoryQuestion.setCheckAnswer(checkName);
                    break;
                case R.id.ll_judge_error:
                    theoryQuestion.setCheckJudgeAnswer(false);
                    checkName = "错误";
                    theoryQuestion.setCheckAnswer(checkName);
                    break;
                default:
                    break;
            }
            // Redraws only this row; change animations are turned off in initView, so the row
            // updates without a crossfade.
            mTheoryAdapter.notifyItemChanged(position);
            mvpPresenter.submitQuestion(theoryQuestion);
        }

    }

    private void confirmSubmit(View view) {
        // A count above zero swaps the title for the unfinished-paper warning, but confirming
        // still submits. The cancel action does nothing.
        int missQuestion = mvpPresenter.computeMissQuestion();
        String confirm = getString(R.string.whether_to_submit);
        showAlertDialogOption(missQuestion > 0 ? getString(R.string.unaccomplished_papers) : confirm,
                getString(R.string.determine), this::submitExamination,
                getString(R.string.str_cancle), v -> {
                });

    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        mTitleBar = findViewById(R.id.etb_title_bar);
        mTitleBar.setTitleText(getString(R.string.theory_examination))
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

        mRvTheoryList = findViewById(R.id.rv_theory_list);
        mRvTheoryList.setLayoutManager(new LinearLayoutManager(this));
        mRvTheoryList.addItemDecoration(new SpacesItemVerticalDecoration(SizeUtils.dp2px(15),
                SizeUtils.dp2px(5), SizeUtils.dp2px(72)));
        mRvTheoryList.setAdapter(mTheoryAdapter);
        RecyclerView.ItemAnimator itemAnimator = mRvTheoryList.getItemAnimator();
        // Turning off change animations stops notifyItemChanged from crossfading a row each time
        // an answer is picked.
        if (itemAnimator != null && itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }


    /**
     * 加载考试信息
     */
    private void loadData() {
        mvpPresenter.loadExaminationInfo(mTheoryExamination);
    }

    /**
     * 滑出底部操作栏
     */
    private void scrollDown() {
        // Moving the bar down by its own height slides it fully off the bottom edge in 200 ms;
        // scrollUp brings it back to 0.
        mLlOption.animate().translationY(mLlOption.getHeight()).setDuration(200).start();
    }

    /**
     * 滑入底部操作栏
     */
    private void scrollUp() {
        mLlOption.animate().translationY(0).setDuration(200).start();
    }

    /**
     * 刷新试卷要求
     *
     * @param theoryPaperRules
     */
    @Override
    public void refreshPaperRulesView(TheoryPaperRulesBean theoryPaperRules) {
        // From here on, leaving the screen asks for confirmation.
        isUploadOver = false;
        if (theoryPaperRules != null) {
            StringBuilder info = new StringBuilder();
            Integer choiceNumber = theoryPaperRules.getChoiceNumber();
            Integer judgeNumber = theoryPaperRules.getJudgeNumber();
            Integer grossScore = theoryPaperRules.getGrossScore();
            choiceNumber = choiceNumber != null ? choiceNumber : 0;
            judgeNumber = judgeNumber != null ? judgeNumber : 0;
            // Missing counts fall back to 0 and a missing total score falls back to 100. If both
            // counts are 0 the title uses the mixed paper-type label, the same as when both are
            // positive.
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
            mTvTitle.setText(info);
            // The default is 120 minutes, 7,200,000 ms. For example, examTime "45" gives 2,700,000
            // ms. A null or non-numeric value throws and keeps the default, and "0" or a negative
            // value also keeps it.
            mAllTime = 120 * 60 * 1000L;
            try {
                long allTime = Long.parseLong(examTime) * 60 * 1000L;
                mAllTime = allTime > 0 ? allTime : mAllTime;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The bottom bar with the submit button appears only after valid rules arrive.
            mLlOption.setVisibility(View.VISIBLE);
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
        // The adapter holds this same list instance, so it is refilled in place rather than
        // replaced. A null list leaves the current questions shown.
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
        mCurrentTime = surplusTime;
        mAllTime = allTime;
        // A remaining time of zero or less submits at once instead of starting the countdown.
        if (mCurrentTime > 0) {
            time();
        } else {
            autoUploadTest();
        }
    }

    /**
     * 定时器
     */
    private void time() {
        // A delay of 0 means the first tick runs immediately and already takes one second off. For
        // example, 65,000 ms becomes 64,000 and shows minute 01 and second 04.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Stops a tick that arrives after time has run out from driving the value further
                // below zero or posting more updates.
                if (mCurrentTime <= 0)
                    return;

                mCurrentTime -= 1000;
                long minute = mCurrentTime / 1000 / 60;
                //剩余时（秒）
                long second = mCurrentTime / 1000 % 60;

                //执行UI刷新操作
                StringBuilder sbBuf = new StringBuilder();
                sbBuf.append(getString(R.string.remaining_time) + "：");
                // Integer division truncates toward zero, so a remainder such as -500 ms after the
                // last tick still gives minute 0 and second 0. Values under 10 get a leading zero.
                if (minute >= 0) {
                    if (minute < 10)
                        sbBuf.append(0);
                    sbBuf.append(minute).append(getString(R.string.branch));
                }
                if (second >= 0) {
                    if (second < 10)
                        sbBuf.append(0);
                    sbBuf.append(second).append(getString(R.string.time_seconds));
                }
                // The text is built on the timer thread but applied to the TextView only on the
                // main thread, through mHandler.
                Message msg = mHandler.obtainMessage();
                msg.what = HANDLE_TIME;
                msg.obj = sbBuf;
                mHandler.sendMessage(msg);
            }
        }, 0, 1000);
    }

    /**
     * 刷新当前考的时间
     *
     * @param mUserExamination
     */
    @Override
    public void refreshUserExaminationView(TheoryUserExaminationBean mUserExamination) {
        if (mUserExamination != null) {
            mLlTime.setVisibility(View.VISIBLE);
            // Both server values are in seconds and become milliseconds here. An examStart of 0
            // counts as starting now, which gives no elapsed time.
            long nowTime = mUserExamination.getNowTime() * 1000L;
            long startTime = mUserExamination.getExamStart() * 1000L;
            startTime = startTime > 0 ? startTime : nowTime;
            mCurrentTime = nowTime - startTime;
            // Relies on mAllTime already holding the paper duration from refreshPaperRulesView.
            // For example, with a start of 1,000 s, a current time of 1,600 s and 2,700,000 ms in
            // total, 2,100,000 ms remain.
            refreshTimeView(mAllTime - mCurrentTime, mAllTime);
        }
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
     * 显示提交的Dialog
     *
     * @param msg
     */
    private void showSubmitDialog(String msg) {
        // Shares one dialog with showAlertDialogOption and reconfigures it on every call. Here the
        // option buttons are hidden so it cannot be dismissed by the user.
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

    @Override
    public void finishToTheoryResultPage(TheoryResultBean theoryResultBean) {
        isUploadOver = true;
        // A null correct count is shown as 0. Only a theory_result of 1 counts as a pass.
        Integer fRightNum = theoryResultBean.getCountNum();
        fRightNum = fRightNum != null ? fRightNum : 0;
        boolean isPass = theoryResultBean.getTheory_result() == 1;
        int rightNum = fRightNum;
        // Opens the result page and then closes this screen. Since isUploadOver was just set,
        // finish() skips the exit prompt.
        ActivitySkipUtils.gotoEffortTheoryResultAct(isPass, theoryResultBean.getFraction(), rightNum);
        finish();
    }

    /**
     * 提示信息
     *
     * @param msg
     */
    @Override
    public void getMessageFail(String msg) {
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
     * 隐藏弹窗
     */
    @Override
    public void dismissAlertDialog() {
        // Any exception thrown while dismissing is caught and printed, so a failed dismiss does
        // not crash the screen.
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
        // While the exam is in progress, finish() only shows the exit prompt. Confirming calls
        // finishActivity, which skips this check.
        if (isUploadOver) {
            dismissAlertDialog();
            super.finish();
        } else {
            showAlertDialogOption(getString(R.string.quit_the_theory_test), getString(R.string.determine),
                    this::finishActivity,
                    getString(R.string.str_cancle), v -> {
                    });
        }
    }

    /**
     * Calls the base finish directly, so confirming the exit prompt closes the screen without
     * prompting again.
     */
    private void finishActivity(View view) {
        super.finish();
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so no more ticks are posted after the screen is gone.
        if (timer != null)
            timer.cancel();
        timer = null;
        super.onDestroy();
    }

}
