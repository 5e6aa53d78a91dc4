/*
 * Runs the screen where the user sets a payment password. They type the account phone number,
 * request an SMS verification code, then enter that code and the new password twice. Clicks go
 * through onClick to getCode or setPassword, and each validates the fields before calling the
 * presenter. The presenter reports back through getCheckCode, settingPassword or getMessageFail.
 * The countdown timer created in getCode is the only state that outlives a click, and onDestroy
 * cancels it.
 */
package com.obvolix.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.UserBeanInformation;
import com.obvolix.mine.presenter.SettingPayPasswordPresenter;
import com.obvolix.mine.view.SettingPayPasswordView;
import com.obvolix.util.CountDownTimerUtils;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.ActivitySkipUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Registered with ARouter under this path, so other screens open it by path rather than by class.
 */
@Route(path = "/main/PayPassword")
public class SettingPayPasswordActivity extends MvpUtilActivity<SettingPayPasswordPresenter> implements View.OnClickListener, SettingPayPasswordView {
    private TextView tvTitleName;
    private EditText etPayTelephone;
    private EditText etPayPassword;
    private EditText etPaymentPassword;
    private EditText etConfirmPaymentPassword;
    private TextView tvSure;
    private TextView tvCode;

    /**
     * Trimmed copies of the inputs, read again from the EditTexts on every click, so they always
     * match what was on screen at that click.
     */
    private String stPayTelephone;
    private String stPayPassword;
    private String stPaymentPassword;
    private String stConfirmPaymentPassword;

    private CountDownTimerUtils countDownTimerUtils;

    @Override
    public SettingPayPasswordPresenter createPresenter() {
        return new SettingPayPasswordPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_setting_pay_password);
        initView();
    }

    private void initView() {
        FrameLayout r_head_layout = findViewById(R.id.r_head_layout);
        // Top padding equal to the status bar height keeps the header below the light-mode status
        // bar.
        r_head_layout.setPadding(0, getStatusBarHeight(), 0, 0);

        tvTitleName = findViewById(R.id.title_name);
        tvTitleName.setText(getString(R.string.set_payment_password));

        etPayTelephone = findViewById(R.id.etPayTelephone);
        etPayPassword = findViewById(R.id.etPayPassword);
        etPaymentPassword = findViewById(R.id.etPaymentPassword);
        etConfirmPaymentPassword = findViewById(R.id.etConfirmPaymentPassword);

        tvSure = findViewById(R.id.tvSure);
        tvCode = findViewById(R.id.tvCode);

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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSure:
                setPassword();
                break;
            case R.id.tvCode:
                getCode();
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void getCode() {
        stPayTelephone = etPayTelephone.getText().toString().trim();
        // Only the length is checked, and it must be at least 11 characters after trimming, so
        // "1234567890" (10 characters) is rejected before any request is made.
        if (stPayTelephone.length() < 11) {
            toastShow(getString(R.string.string_phone));
            return;
        }

        // The typed number must equal, exactly and after trimming, the phone number of the user
        // object cached in shared preferences under "userBeanInformation".
        String phoneNumber = ((UserBeanInformation) SharePrefsHelper.getObjectFromShare(this, "userBeanInformation")).getPhoneNumber();
        if (!phoneNumber.equals(stPayTelephone)) {
            toastShow(getString(R.string.current_account_phone));
            return;
        }

        // The countdown starts before the request is sent. It runs for the full 60000 ms in 1000
        // ms steps even if the request then fails, and is cancelled when the screen is destroyed.
        countDownTimerUtils = new CountDownTimerUtils(tvCode, 60000, 1000);
        countDownTimerUtils.start();

        // The code request is sent as RequestBody parts. codeType is the fixed string "7".
        Map<String, RequestBody> params = new HashMap<>();
        params.put("phoneNumber", convertToRequestBody(stPayTelephone));
        params.put("codeType", convertToRequestBody("7"));

        // The reply arrives in getCheckCode, or in getMessageFail if the request fails.
        mvpPresenter.getCode(params);
    }

    /**
     * 设置密码
     */
    public void setPassword() {
        stPayTelephone = etPayTelephone.getText().toString().trim();
        stPayPassword = etPayPassword.getText().toString().trim();
        stPaymentPassword = etPaymentPassword.getText().toString().trim();
        stConfirmPaymentPassword = etConfirmPaymentPassword.getText().toString().trim();

        // The checks run in order, and the first one that fails shows its toast and stops the
        // submit.
        if (stPayTelephone.length() < 11) {
            toastShow(getString(R.string.string_phone));
            return;
        }

        // etPayPassword holds the SMS verification code, which is sent as phoneCode. The code and
        // both password fields each need at least 6 characters.
        if (stPayPassword.length() < 6) {
            toastShow(getString(R.string.please_enter_verification_code));
            return;
        }

        if (stPaymentPassword.length() < 6) {
            toastShow(getString(R.string.payment_password_verification));
            return;
        }

        if (stConfirmPaymentPassword.length() < 6) {
            toastShow(getString(R.string.again_payment_password_verification));
            return;
        }

        // The trimmed values are compared, so "123456" and "123457" are rejected, while " 123456"
        // and "123456" count as equal.
        if (!stConfirmPaymentPassword.equals(stPaymentPassword)) {
            toastShow(getString(R.string.inconsistent_passwords));
            return;
        }

        // Sent as a JSON body with payPassword and phoneCode. The phone number is only validated
        // here and is not part of the body.
        Map<String, String> params = new HashMap<>();
        params.put("payPassword", stPaymentPassword);
        params.put("phoneCode", stPayPassword);

        RequestBody requestBody = convertToRequestJsonBody(JSON.toJSONString(params));
        mvpPresenter.settingPassword(requestBody);
    }

    /**
     * 获取验证码
     */
    @Override
    public void getCheckCode(BaseBean<String> info) {
        int code = info.getCode();
    }

    /**
     * 设置支付密码
     */
    @Override
    public void settingPassword(BaseBean<String> info) {
        int code = info.getCode();
        // On code 200 the cached user is read back, marked with paymentStatus true and saved under
        // the same key, so later reads of that object show a password as set. The success screen
        // then opens with type 1, which selects its "set" texts, and this screen finishes.
        if (code == 200) {
            toastShow(getString(R.string.setup_succeeded));
            UserBeanInformation userBeanInformation = (UserBeanInformation) SharePrefsHelper.getObjectFromShare(this, "userBeanInformation");
            userBeanInformation.setPaymentStatus(true);
            SharePrefsHelper.setObjectToShare(this, userBeanInformation, "userBeanInformation");
            ActivitySkipUtils.gotoSettingPayPasswordSuccess(1);
            finish();
        } else {
            // Any other code shows the server's message and leaves the fields as they are for
            // another try.
            toastShow(info.getMsg());
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the timer from updating tvCode after the activity is gone, and clearing
        // the field makes a second call a no-op.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
            countDownTimerUtils = null;
        }
        super.onDestroy();
    }

    /**
     * 请求失败
     */
    @Override
    public void getMessageFail(String msg) {
        // Shared failure path for both the code request and the set-password request.
        toastShow(msg);
    }
}
