/*
 * Runs the real-name verification screen. Each time it resumes, it asks the presenter for the
 * user's verification record and for a refusal reason, and the presenter answers through
 * refreshUserInfo and getVerifiedReason. refreshUserInfo stores the record in verifyType,
 * verifyResult and mPersonInfo and writes the status label. The two click entries read those
 * fields to choose between requesting a face-verification token, opening the passport flow,
 * opening the result page or showing a toast. Face verification runs through RPVerify in
 * openVerifyPage, and both a pass and a fail are submitted with the stored business id. Neither
 * entry reacts until the agreement checkbox is ticked.
 */
package com.obvolix.mine.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.blankj.utilcode.util.StringUtils;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.dialog.CommonMineDialog;
import com.obvolix.mine.bean.PersonInforBean;
import com.obvolix.mine.bean.RPResultCodeEnum;
import com.obvolix.mine.presenter.PersonVerifyPresenter;
import com.obvolix.mine.view.PersonVerifyView;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.view.tab.EffortTitleBar;
import com.obvolix.web.H5Manager;

/**
 * Description: 个人实名认证界面
 **/
@Route(path = "/main/PersonVerify")
public class PersonVerifyActivity extends MvpUtilActivity<PersonVerifyPresenter>
        implements PersonVerifyView, View.OnClickListener {
    private EffortTitleBar mTitleBar;
    private CheckBox checkBox;
    private CommonMineDialog mCommonMineDialog;
    /**
     * Token and business id of the latest face-verification request; mBizId is read inside the
     * RPVerify callback when the outcome is submitted.
     */
    private String mVerifyToken;
    private String mBizId;
    private RelativeLayout mRlFace;
    private RelativeLayout mRlCard;
    private TextView mTvCardResult;
    private TextView mTvPassportResult;
    private TextView tvNotice;
    /**
     * 验证状态
     */
    private String verifyResult;
    /**
     * 证件类型：1-身份证 2-护照
     */
    private int verifyType;
    /**
     * 用户信息
     */
    private PersonInforBean mPersonInfo;
    /**
     * 拒绝原因
     */
    private String stReasonForRefusal;

    /**
     * The dialog is built once and reused, so later calls only replace the title with the current
     * refusal reason; the submit button gets an empty listener.
     */
    private void showReasonDialog(View v) {
        if (mCommonMineDialog == null) {
            mCommonMineDialog = new CommonMineDialog(this);
            mCommonMineDialog
                    .setBtnSubmit(getString(R.string.determine), v1 -> {
                    })
                    .setCancelableState(true);
        }
        mCommonMineDialog
                .setTitle(stReasonForRefusal)
                .show();
    }

    /**
     * Title bar返回键的点击事件
     */
    private void onBackClick(View v) {
        finish();
    }

    private void initListener() {
        mRlFace.setOnClickListener(this);
        mRlCard.setOnClickListener(this);
    }

    private void initView() {
        mTitleBar = findViewById(R.id.etb_title_bar);
        mTitleBar
                .setTitleText(StringUtils.getString(R.string.verified))
                .setLeftClick(this::onBackClick);
        mRlFace = findViewById(R.id.rl_face);
        mRlCard = findViewById(R.id.rl_card);
        mTvCardResult = findViewById(R.id.tv_face_result);
        mTvPassportResult = findViewById(R.id.tv_card_result);
        checkBox = findViewById(R.id.check_box);
        tvNotice = findViewById(R.id.tv_notice);

        // 设置阅读并同意《人脸验证服务协议》高亮
        String contentStr = "已阅读并同意《人脸验证服务协议》";
        SpannableStringBuilder searchStyle = new SpannableStringBuilder();
        searchStyle.append(contentStr);
        // Index 6 is the first 《 after the six leading characters. The span length 10 covers 《,
        // the eight title characters and 》, so the span ends at 16, the full length of contentStr.
        int startIndex = 6;
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
                // Clears the press highlight so tapping the link leaves no coloured background
                // behind it.
                H5Manager.getInstance().goFaceAgreement(mActivity);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#C1A374"));
                // Keeps the link colour but drops the default underline of a clickable span.
                ds.setUnderlineText(false);
            }
        };
        searchStyle.setSpan(clickableSpan, startIndex, startIndex + 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, and
        // the agreement link would not open.
        tvNotice.setMovementMethod(LinkMovementMethod.getInstance());
        tvNotice.setText(searchStyle);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Both requests go out together, and their callbacks may arrive in either order.
        // getVerifiedReason checks verifyResult, and setResultTextView hides the reason entry
        // again for state "1". A verified user therefore ends with the entry hidden whichever
        // callback comes last.
        mvpPresenter.loadUserVerifyInfo();
        // 拒绝原因
        mvpPresenter.getVerifiedReason();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading in onResume refreshes the status each time the user comes back from the
        // verification or result pages.
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_person_verify);
        initView();
        initListener();
    }

    @Override
    public void onClick(View v) {
        // The agreement checkbox gates both entries; while it is unticked, a click only shows the
        // toast.
        if (!checkBox.isChecked()) {
            toastShowCenter("请同意人脸验证服务协议");
            return;
        }
        switch (v.getId()) {
            // rl_face leads to the ID-card face flow, and rl_card leads to the passport flow.
            case R.id.rl_face:
                openCardPage();
                break;
            case R.id.rl_card:
                openPassportPage();
                break;
            default:
                break;
        }
    }

    @Override
    public void getVerifiedReason(BaseBean<String> response) {
        // A non-200 code only toasts the server message and leaves the title bar as it was.
        if (response.getCode() == 200) {
            // A non-null reason shows the "refusal reason" entry unless the user is verified.
            // Otherwise it is hidden.
            if (response.getData() != null && !"1".equals(verifyResult)) {
                // Kept for showReasonDialog, which reads it each time the title bar entry is
                // tapped.
                stReasonForRefusal = response.getData();
                mTitleBar
                        .setRightIcon(R.mipmap.sign)
                        .setRightClick(v -> showReasonDialog(v))
                        .setRightTitle(getString(R.string.reasons_for_refusal) + " ")
                        .setRightTitleColor(R.color.color_theme)
                        .setRightIconVisibility(View.VISIBLE)
                        .setRightTextVisibility(View.VISIBLE)
                        .setRightTitleSize(15);
            } else {
                mTitleBar.setRightIconVisibility(View.GONE)
                        .setRightTextVisibility(View.GONE);
            }
        } else {
            toastShowCenter(response.getMsg());
        }
    }

    @Override
    public void getMessageFail(String errorMessage) {
        toastShow(errorMessage);
    }

    @Override
    public PersonVerifyPresenter createPresenter() {
        return new PersonVerifyPresenter(this);
    }

    @Override
    public void openVerifyPage(String verifyToken, String bizId) {
        mVerifyToken = verifyToken;
        mBizId = bizId;
        RPVerify.start(PersonVerifyActivity.this, verifyToken, new RPEventListener() {
            @Override
            public void onFinish(RPResult rpResult, String code, String msg) {
                Log.i("XXX", "--" + code);
                // Pass and fail are both submitted with mBizId saved at the start of this call.
                // AUDIT_NOT shows the message mapped from the return code, and any other result
                // shows a generic message.
                if (rpResult == RPResult.AUDIT_PASS) {
                    // 人脸认证通过
                    mvpPresenter.submitVerifyResult(mBizId);
                } else if (rpResult == RPResult.AUDIT_FAIL) {
                    // 人脸认证不通过
                    mvpPresenter.submitVerifyResult(mBizId);
                } else if (rpResult == RPResult.AUDIT_NOT) {
                    // 认证未通过，按返回码提示
                    toastShow(RPResultCodeEnum.getMessageByCode(code));
                } else {
                    toastShow(RPResultCodeEnum.AUDIT_NOTING.message);
                }
            }
        });
    }

    @Override
    public void refreshUserInfo(PersonInforBean personInfo) {
        if (personInfo == null) {
            return;
        }
        // 保存用户信息
        SharePrefsHelper.setObjectToShare(this, personInfo.coverUserBeanInfo(), "userBeanInformation");
        // Both labels are cleared first, so only the label for the current document type keeps
        // text.
        mTvCardResult.setText("");
        mTvPassportResult.setText("");
        // 保存个人信息，用于进入认证结果页面
        mPersonInfo = personInfo;
        // An id type other than "1" or "2" leaves verifyType at its previous value. That value is
        // 0 before any record arrives, and in that case no status label is written.
        String idCardType = mPersonInfo.getIdCardType();
        // 证件类型：1-身份证 2-护照
        if ("1".equals(idCardType)) {
            verifyType = 1;
        } else if ("2".equals(idCardType)) {
            verifyType = 2;
        }
        // 验证状态：1-已认证 2-认证中 3-认证失败
        verifyResult = mPersonInfo.getVerifiedState();
        TextView targetView = null;
        switch (verifyType) {
            case 1:
                targetView = mTvCardResult;
                break;
            case 2:
                targetView = mTvPassportResult;
                break;
            default:
                break;
        }
        // With no matching label the method returns here, but verifyResult and mPersonInfo are
        // already updated, so the click handlers still use the new state.
        if (targetView == null) {
            return;
        }
        setResultTextView(targetView);
    }

    /**
     * 人脸认证：
     * 状态为0或3时获取Token进入人脸验证；
     * 身份证认证已通过时进入通过页面。
     */
    private void openCardPage() {
        // Nothing happens until refreshUserInfo has supplied a state. States "0" and "3" request a
        // token, and state "1" opens the result page only when the verified document is an ID
        // card. State "2" and unknown states do nothing.
        if (verifyResult == null) {
            return;
        }
        switch (verifyResult) {
            case "0":
            case "3":
                // 获取Token进入人脸验证
                mvpPresenter.getVerifyToken();
                break;
            // 1-已认证
            case "1":
                // Example: verifyResult "1" with verifyType 2 means the passport is verified, so
                // tapping the ID-card entry shows the verify_pass_passport toast instead of the
                // result page.
                if (verifyType == 1) {
                    // 审核通过，进入通过页面
                    if (mPersonInfo != null) {
                        String name = mPersonInfo.getRealName();
                        String cardNum = mPersonInfo.getIdCard();
                        ActivitySkipUtils.gotoPersonVerifyResultActivity(verifyType, name, cardNum);
                    }
                } else {
                    toastShow(getString(R.string.verify_pass_passport));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 护照认证：
     * 状态为0或3时进入认证页面；
     * 护照认证已通过时进入通过页面。
     */
    private void openPassportPage() {
        // Mirrors openCardPage with the roles swapped. States "0" and "3" open the separate
        // passport verification page, and state "1" opens the result page only when verifyType is
        // 2.
        if (verifyResult == null) {
            return;
        }
        switch (verifyResult) {
            case "0":
            case "3":
                ActivitySkipUtils.gotoVerifiedActivity();
                break;
            // 1-已认证
            case "1":
                if (verifyType == 2) {
                    // 审核通过，进入通过页面
                    if (mPersonInfo != null) {
                        String name = mPersonInfo.getRealName();
                        String cardNum = mPersonInfo.getIdCard();
                        ActivitySkipUtils.gotoPersonVerifyResultActivity(verifyType, name, cardNum);
                    }
                } else {
                    toastShow(getString(R.string.verify_pass_card));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示审核结果
     *
     * @param resultTv 结果View实例
     */
    private void setResultTextView(TextView resultTv) {
        // State "0" and unknown states leave the label empty. State "1" also hides the
        // refusal-reason entry, which covers a reason callback that arrived before verifyResult
        // was set.
        String showMsg = "";
        // 验证状态：1-已认证 2-认证中 3-认证失败
        switch (verifyResult) {
            case "1":
                showMsg = "已认证";
                // 若已实名认证通过，隐藏拒绝原因
                mTitleBar.setRightIconVisibility(View.GONE)
                        .setRightTextVisibility(View.GONE);
                break;
            case "3":
                showMsg = "认证失败";
                break;
            case "2":
                showMsg = "认证中";
                break;
            default:
                break;
        }

        resultTv.setText(showMsg);
    }
}
