/*
 * Lets a user reset the login password with a phone number, an SMS code and a new password.
 * Clicking tvCode does a short length check on the phone and sends a signed code request; clicking
 * tvSure validates all three fields and sends the reset map. Both requests go through the
 * presenter built in createPresenter. The server replies arrive in getCodeSuccess and
 * forgetPassword(BaseBean): the first starts the resend countdown, the second logs the user out
 * locally and opens the login screen. The String fields are refreshed from the inputs on every
 * click, so they always hold the text read last.
 */
package com.obvolix.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.event.WhetherToCloseEvent;
import com.obvolix.login.LoginActivity;
import com.obvolix.mine.presenter.ForgetPasswordPresenter;
import com.obvolix.mine.view.ForgetPasswordView;
import com.obvolix.util.CheckUtil;
import com.obvolix.util.CountDownTimerUtils;
import com.obvolix.util.MD5Util;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.UltimateBarUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class ForgetPasswordActivity extends MvpUtilActivity<ForgetPasswordPresenter> implements View.OnClickListener, ForgetPasswordView {

    private EditText etTelephone, etCheckCode, etSurePassword;

    private ImageView ivVisible;

    /**
     * Used only after a successful reset, to blank the saved password and clear the logged-in
     * flag.
     */
    private SharePrefsHelper sharePrefsHelper = new SharePrefsHelper();

    private TextView tvCode, tvSure;

    private String etTelephones, etCheckCodes, surePasswords;

    private LinearLayout llVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_forget_password);
        initView();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Pads the toolbar by the status bar height so its content sits below the light-mode
        // status bar set up in onCreate.
        toolbar.setPadding(0, getStatusBarHeight(), 0, 0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etTelephone = (EditText) findViewById(R.id.etTelephone);
        etCheckCode = (EditText) findViewById(R.id.etCheckCode);
        etSurePassword = (EditText) findViewById(R.id.surePassword);
        tvCode = (TextView) findViewById(R.id.tvCode);
        ivVisible = (ImageView) findViewById(R.id.ivVisible);
        tvSure = (TextView) findViewById(R.id.tvSure);
        llVisible = (LinearLayout) findViewById(R.id.llVisible);
        tvCode.setOnClickListener(this);
        ivVisible.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        llVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact combined visible-password value counts as shown; any other input
                // type takes the else branch and makes the password visible.
                if (etSurePassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {//隐藏密码
                    etSurePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivVisible.setBackgroundResource(R.mipmap.new_password_close);
                } else {//显示密码
                    etSurePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivVisible.setBackgroundResource(R.mipmap.new_password_open);
                }
                // Moves the cursor back to the end of the text after the input type changes, so
                // further typing appends.
                etSurePassword.setSelection(etSurePassword.getText().length());
            }
        });
    }

    @Override
    public ForgetPasswordPresenter createPresenter() {
        return new ForgetPasswordPresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCode:
                etTelephones = etTelephone.getText().toString().trim();
                // Only the length is checked here; for example a 10-digit entry stops with a
                // toast, and any 11 or more characters pass. The stricter CheckUtil.isMobileNO
                // check runs only on submit.
                if (etTelephones.length() < 11) {
                    toastShowCenter(getString(R.string.string_phone));
                    return;
                }
                getCode(etTelephones);
                break;
            case R.id.tvSure:
                forgetPassword();
                break;
            case R.id.ivVisible:
                // Tapping the eye icon is forwarded to the surrounding layout, so both views run
                // the same show/hide toggle.
                llVisible.performClick();
                break;
            default:
                break;
        }

    }


    /**
     * 修改密码
     */
    private void forgetPassword() {
        etTelephones = etTelephone.getText().toString().trim();//手机号
        etCheckCodes = etCheckCode.getText().toString().trim();//验证码
        surePasswords = etSurePassword.getText().toString().trim();//密码
        // The checks run in order and the first failure shows a toast and returns; a valid phone
        // with a 3-character code never reaches the password check.
        if (!CheckUtil.isMobileNO(etTelephones)) {//手机号验证
            toastShowCenter(getString(R.string.input_phone_nums));
            return;
        } else if (etCheckCodes.length() < 4) {//验证码验证
            toastShowCenter(getString(R.string.please_enter_correct_verification_code));
            return;
        } else if (surePasswords.length() < 8) {//密码验证
            toastShowCenter(getString(R.string.please_enter_digit_password));
            return;
        } else {
            Map<String, RequestBody> map = new HashMap<>();
            map.put("phoneNumber", convertToRequestBody(etTelephones));
            map.put("code", convertToRequestBody(etCheckCodes));
            // The new password is sent as the MD5Util.md5Decode32 hash of the trimmed password
            // with a fixed suffix appended, not as typed. The code type "4" matches the one sent
            // by getCode.
            map.put("newPassword", convertToRequestBody(MD5Util.md5Decode32(surePasswords + "PASSWORD_SALT_PLACEHOLDER")));
            map.put("codeType", convertToRequestBody("4"));
            mvpPresenter.updatePersonDate(map);
        }
    }


    /**
     * 忘记密码
     */
    @Override
    public void forgetPassword(BaseBean<String> baseBean) {
        // On code 200 the saved user object, password and login flag are cleared, a close event is
        // posted to other screens, and the login screen opens while this one finishes. Any other
        // code shows the server message and keeps the inputs for a retry.
        if (baseBean.getCode() == 200) {
            toastShow(getString(R.string.re_login));
            SharePrefsHelper.setObjectToShare(this, null, "user");
            sharePrefsHelper.putString("password", "");
            sharePrefsHelper.putBoolean("log_in", false);
            EventBus.getDefault().post(new WhetherToCloseEvent(true));
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            toastShow(baseBean.getMsg());
        }
    }

    /**
     * 获取验证码
     */
    private void getCode(String telephone) {
        long millis = System.currentTimeMillis();
        // The signature is a fixed prefix plus phone plus millis, MD5-encoded. The same millis
        // value is sent as the timestamp, so both come from one clock reading.
        String sign = "obvolix" + telephone + millis;
        String encodeSign = MD5Util.encode(sign);
        Map<String, RequestBody> params = new HashMap<>();
        params.put("phoneNumber", convertToRequestBody(telephone));
        params.put("sign", convertToRequestBody(encodeSign));
        params.put("timestamp", convertToRequestBody(millis + ""));
        params.put("codeType", convertToRequestBody("4"));
        mvpPresenter.getCode(params);
    }

    @Override
    public void getCodeSuccess(BaseBean<String> baseBean) {
        if (baseBean.getCode() == 200) {
            // The countdown starts only after the server returns 200: 60000 ms in 1000 ms steps,
            // which gives 60 ticks on tvCode.
            new CountDownTimerUtils(tvCode, 60000L, 1000L).start();
        } else {
            toastShow(baseBean.getMsg());
        }
    }

    @Override
    public void getMessageFail(String message) {
        toastShow(message);
    }
}
