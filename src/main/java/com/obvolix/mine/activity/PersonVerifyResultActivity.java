/*
 * Shows the holder name and document number of a passed verification with most characters masked.
 * onCreate reads the document type, name and number from the launching intent's extras, then binds
 * the views. setInfoView then picks the title and number label by type and masks both strings
 * before display. The order initData, initView, loadData matters, because setInfoView needs both
 * the data and the views.
 */
package com.obvolix.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.StringUtils;
import com.obvolix.R;
import com.obvolix.base.BasePresenter;
import com.obvolix.base.BaseView;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.view.tab.EffortTitleBar;

/**
 * 身份验证（审核）通过界面
 **/
@Route(path = "/main/PersonVerifyResult")
public class PersonVerifyResultActivity extends MvpUtilActivity<BasePresenter> implements BaseView {
    /**
     * 页面类型传递标识
     */
    public static final String BUNDLE_VERIFY_TYPE_STRING = "bundle_verify_type";
    /**
     * Values for the BUNDLE_VERIFY_TYPE_STRING extra: 1 selects ID-card wording and 2 selects
     * passport wording.
     */
    public static final int VERIFY_TYPE_CARD = 1;
    public static final int VERIFY_TYPE_PASSPORT = 2;
    /**
     * 名字传递标识
     */
    public static final String BUNDLE_NAME_STRING = "bundle_name";
    /**
     * 卡号传递标识
     */
    public static final String BUNDLE_CARD_NUM_STRING = "bundle_card_num";

    /**
     * 页面类型：1-身份证； 2-护照
     */
    private int mType;

    private EffortTitleBar mTitleBar;

    /**
     * 姓名
     */
    private String mName = "";
    /**
     * 证件号
     */
    private String mCardNum = "";

    private TextView mTvName;
    private TextView mTvCardNumTitle;
    private TextView mTvCardNum;

    /**
     * Title bar返回键的点击事件
     */
    private void onBackClick(View v) {
        finish();
    }

    private void initData() {
        Intent intent = getIntent();
        // Without an intent or extras, the fields keep their defaults. mType 0 matches neither
        // case in setInfoView, so the title and number label keep their layout text, and an empty
        // name and number are shown.
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // A missing type extra falls back to ID card, and missing name or number extras fall back
        // to empty strings.
        mType = bundle.getInt(BUNDLE_VERIFY_TYPE_STRING, VERIFY_TYPE_CARD);
        mName = bundle.getString(BUNDLE_NAME_STRING, "");
        mCardNum = bundle.getString(BUNDLE_CARD_NUM_STRING, "");
    }

    private void initView() {
        mTitleBar = findViewById(R.id.etb_title_bar);
        mTitleBar.setLeftClick(this::onBackClick);
        mTvName = findViewById(R.id.tv_result_name);
        mTvCardNumTitle = findViewById(R.id.tv_result_card_num_title);
        mTvCardNum = findViewById(R.id.tv_result_card_num);
    }

    private void loadData() {
        setInfoView();
    }

    private void setInfoView() {
        switch (mType) {
            case VERIFY_TYPE_CARD:
                mTitleBar.setTitleText(StringUtils.getString(R.string.verify_card_title));
                mTvCardNumTitle.setText(StringUtils.getString(R.string.verify_card_num_title));
                break;
            case VERIFY_TYPE_PASSPORT:
                mTitleBar.setTitleText(StringUtils.getString(R.string.verify_passport_title));
                mTvCardNumTitle.setText(StringUtils.getString(R.string.verify_passport_num_title));
                break;
            default:
                break;
        }
        // 姓名第一位之外为*号显示
        if (mName.length() > 0) {
            StringBuilder nameBuilder = new StringBuilder();
            for (int i = 0; i < mName.length() - 1; i++) {
                nameBuilder.append("*");
            }
            mName = mName.substring(0, 1) + nameBuilder.toString();
        }
        // 证件号首位和末位之外为*号显示
        if (mCardNum.length() > 2) {
            StringBuilder cardNumBuilder = new StringBuilder();
            for (int i = 0; i < mCardNum.length() - 2; i++) {
                cardNumBuilder.append("*");
            }
            mCardNum = mCardNum.substring(0, 1)
                    + cardNumBuilder.toString()
                    + mCardNum.substring(mCardNum.length() - 1);
        }
        // A leading space separates each value from its label.
        mTvName.setText(" " + mName);
        mTvCardNum.setText(" " + mCardNum);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_person_verify_result);
        initData();
        initView();
        loadData();
    }

    @Override
    public BasePresenter createPresenter() {
        // A plain BasePresenter; nothing in this activity calls the presenter.
        return new BasePresenter<>();
    }

    @Override
    public void getMessageFail(String errorMessage) {
        toastShow(errorMessage);
    }
}
