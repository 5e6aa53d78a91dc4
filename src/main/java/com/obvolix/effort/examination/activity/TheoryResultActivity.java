/*
 * Shows the result screen for a theory exam. onCreate reads the score, the pass flag and the
 * remaining attempt count from the launching Intent's extras, binds the views, then fills them in.
 * A pass shows the qualified icon and text and hides the attempts row. A fail shows the failed
 * icon and text plus the number of attempts left. The title bar's back action only finishes the
 * activity.
 */
package com.obvolix.effort.examination.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvolix.R;
import com.obvolix.base.BaseActivity;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.view.tab.EffortTitleBar;

/**
 * 考试理论成绩页
 */
@Route(path = "/main/effort/theoryResult")
public class TheoryResultActivity extends BaseActivity {

    //理论成绩
    public static final String BUNDLE_SCORE_STRING = "bundle_score";
    /**
     * These are the extras keys. The caller must store the score as a String, the pass flag as a
     * boolean and the attempts left as an int, because initData reads each one with the matching
     * typed getter.
     */
    public static final String BUNDLE_RESULT_BOOLEAN = "bundle_result";
    public static final String BUNDLE_COUNT_INT = "bundle_count";

    private EffortTitleBar mTitleBar;
    private String mScore;
    private boolean mResult;
    private int mCount;
    private ImageView mIvIcon;
    private TextView mTvScore;
    private TextView mTvResult;
    private LinearLayout mLlCount;
    private TextView mTvCount;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_effort_theory_result);
        // initData and initView must both run before loadData, since loadData reads the parsed
        // fields and the bound views.
        initData();
        initView();
        initListener();
        loadData();

    }

    private void onBackClick(View view) {
        finish();
    }

    private void initData() {
        Intent parameter = getIntent();
        // With no Intent or no extras, the fields keep their defaults: a null score, a false
        // result and a zero count. loadData then takes the failed branch and shows zero attempts
        // left.
        if (parameter == null) return;
        Bundle bundle = parameter.getExtras();
        if (bundle == null) return;
        mScore = bundle.getString(BUNDLE_SCORE_STRING);
        mResult = bundle.getBoolean(BUNDLE_RESULT_BOOLEAN);
        mCount = bundle.getInt(BUNDLE_COUNT_INT);
    }

    private void initView() {
        mTitleBar = findViewById(R.id.etb_title_bar);
        mTitleBar.setTitleText(getString(R.string.achievement)).setLeftClick(this::onBackClick);
        mIvIcon = findViewById(R.id.iv_theory_result);
        mTvScore = findViewById(R.id.tv_theory_score);
        mTvResult = findViewById(R.id.tv_theory_result);
        mLlCount = findViewById(R.id.ll_theory_count);
        mTvCount = findViewById(R.id.tv_theory_count);
    }

    private void initListener() {
    }

    @SuppressLint("SetTextI18n")
    private void loadData() {
        // The score text is the prefix string, the raw score string and the suffix string joined
        // with no separator. For example, a score of "85" gives prefix + "85" + suffix.
        mTvScore.setText(getString(R.string.theoretical_performance) + mScore + getString(R.string.branch));
        if (mResult) {
            mIvIcon.setImageResource(R.mipmap.qualified);
            mTvResult.setText(getString(R.string.qualified_results));
            mLlCount.setVisibility(View.GONE);
        } else {
            mIvIcon.setImageResource(R.mipmap.failed);
            mTvResult.setText(getString(R.string.not_qualified));
            // The attempts row is visible only after a fail. The count sits between two resource
            // strings.
            mLlCount.setVisibility(View.VISIBLE);
            mTvCount.setText(getString(R.string.you_still_have) + mCount + getString(R.string.exam_opportunities));
        }
    }

}
