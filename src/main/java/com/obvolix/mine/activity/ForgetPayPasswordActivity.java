/*
 * Resets the payment password for the logged-in account. The user enters their phone number,
 * requests an SMS code through tvCode, and then submits the code together with the new payment
 * password typed twice. getCode only proceeds when the entered phone matches the number stored
 * with the user's saved information. setPassword validates the inputs and sends a JSON body
 * through the presenter. On success the forgetPassword callback opens the success screen.
 */
package com.obvolix.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.UserBeanInformation;
import com.obvolix.mine.presenter.ForgetPayPasswordPresenter;
import com.obvolix.mine.presenter.ForgetPayPasswordView;
import com.obvolix.util.CountDownTimerUtils;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.ActivitySkipUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class ForgetPayPasswordActivity extends MvpUtilActivity<ForgetPayPasswordPresenter> implements View.OnClickListener, ForgetPayPasswordView {

    private TextView tvTitleName, tvSure, tvCode;

    private EditText etPayTelephone, etPayPassword, etPaymentPassword, etConfirmPaymentPassword;

    /**
     * Trimmed snapshots of the four inputs, re-read on each click. stPayPassword holds the SMS
     * code, not a password.
     */
    private String stPayTelephone, stPayPassword, stPaymentPassword, stConfirmPaymentPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activitys_forget_password);
        initView();
    }


    private void initView() {
        ((FrameLayout) findViewById(R.id.r_head_layout)).setPadding(0, getStatusBarHeight(), 0, 0);
        tvTitleName = (TextView) findViewById(R.id.title_name);
        tvTitleName.setText(getString(R.string.forget_pay_password));
        etPayTelephone = (EditText) findViewById(R.id.etPayTelephone);
        etPayPassword = (EditText) findViewById(R.id.etPayPassword);
        etPaymentPassword = (EditText) findViewById(R.id.etPaymentPassword);
        etConfirmPaymentPassword = (EditText) findViewById(R.id.etConfirmPaymentPassword);
        tvSure = (TextView) findViewById(R.id.tvSure);
        tvCode = (TextView) findViewById(R.id.tvCode);
        tvSure.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public ForgetPayPasswordPresenter createPresenter() {
        return new ForgetPayPasswordPresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCode:
                getCode();
                break;
            case R.id.tvSure:
                setPassword();
                break;
            default:
                break;
        }
    }


    private void getCode() {
        stPayTelephone = etPayTelephone.getText().toString().trim();
        // Only the length is checked; any entry shorter than 11 characters stops with a toast.
        if (stPayTelephone.length() < 11) {
            toastShow(getString(R.string.string_phone));
            return;
        }
        // Reads the user info stored under "userBeanInformation". A phone that differs from the
        // stored number stops here, so codes are only requested for the account's own phone.
        UserBeanInformation userBeanInformation = (UserBeanInformation) SharePrefsHelper.getObjectFromShare(this, "userBeanInformation");
        String phoneNumber = userBeanInformation.getPhoneNumber();
        if (!phoneNumber.equals(stPayTelephone)) {
            toastShow(getString(R.string.current_account_phone));
            return;
        }
        // The countdown starts before the request is sent, so it runs whatever the server replies.
        CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(tvCode, 60000L, 1000L);
        countDownTimerUtils.start();
        Map<String, RequestBody> body = new HashMap<>();
        body.put("phoneNumber", convertToRequestBody(stPayTelephone));
        // Code type "6" identifies this request, unlike the "4" used for the login-password reset.
        body.put("codeType", convertToRequestBody("6"));
        mvpPresenter.getCheckCode(body);
    }


    @Override
    public void getCheckCode(BaseBean<String> baseBean) {
        baseBean.getCode().intValue();
    }

    @Override
    public void getMessageFail(String message) {
        toastShow(message);
    }

    /**
     * 忘记
     */
    public void setPassword() {
        stPayTelephone = etPayTelephone.getText().toString().trim();
        stPayPassword = etPayPassword.getText().toString().trim();
        stPaymentPassword = etPaymentPassword.getText().toString().trim();
        stConfirmPaymentPassword = etConfirmPaymentPassword.getText().toString().trim();
        // The else-if chain shows the toast for the first failing field only. The code field and
        // both password fields each need at least 6 characters, and both passwords must match
        // exactly.
        if (stPayTelephone.length() < 11) {
            toastShow(getString(R.string.string_phone));
        } else if (stPayPassword.length() < 6) {
            toastShow(getString(R.string.please_enter_verification_code));
        } else if (stPaymentPassword.length() < 6) {
            toastShow(getString(R.string.payment_password_verification));
        } else if (stConfirmPaymentPassword.length() < 6) {
            toastShow(getString(R.string.again_payment_password_verification));
        } else if (!stConfirmPaymentPassword.equals(stPaymentPassword)) {
            toastShow(getString(R.string.inconsistent_passwords));
        } else {

            // The body holds just phoneCode and payPassword. The phone is validated but not sent,
            // and the payment password is sent as typed, without hashing.
            Map<String, Object> params = new HashMap<>();
            params.put("phoneCode", stPayPassword);
            params.put("payPassword", stPaymentPassword);
            RequestBody requestBody = convertToRequestJsonBody(JSON.toJSONString(params));
            mvpPresenter.forgetPassword(requestBody);
        }
    }

    @Override
    public void forgetPassword(BaseBean<String> baseBean) {
        if (baseBean.getCode() == 200) {
            toastShow(getString(R.string.modify_the_success));
            // On 200 this opens the payment-password success screen with argument 3 and closes
            // itself. Other codes show the server message.
            ActivitySkipUtils.gotoSettingPayPasswordSuccess(3);
            finish();
        } else {
            toastShow(baseBean.getMsg());
        }
    }
}
