/*
 * Drives a phone-number and SMS-code screen that either logs the user in with the certCode taken
 * from the launching intent or verifies the code and hands off to password entry. Tapping
 * send-code first asks the presenter whether the number is registered. That reply, stored in
 * isRegister, picks the code type passed to getCode and later decides which branch the bind button
 * takes. Presenter replies come back through the BindAccountView methods: getCodeSuccess starts
 * the countdown, loginSuccess persists the user and signs into the chat SDK before opening
 * MainActivity, and AppCodeCheck forwards phone, code and certCode to InputPasswordActivity.
 */
package com.obvolix.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.obvolix.MainActivity;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.UserBean;
import com.obvolix.bean.UserBeanInformation;
import com.obvolix.chat.db.UserCacheManager;
import com.obvolix.database.UserManager;
import com.obvolix.login.presenter.BindAccountPresenter;
import com.obvolix.login.view.BindAccountView;
import com.obvolix.util.CountDownTimerUtils2;
import com.obvolix.util.MD5Util;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 验证码登录，绑定账号
 */
public class BindAccountActivity extends MvpUtilActivity<BindAccountPresenter> implements View.OnClickListener, BindAccountView {
    private EditText etPhone,etCheckCode;
    private TextView tvSendCode;
    private TextView tvBind;
    private CountDownTimerUtils2 countDownTimerUtils;
    private String strPhone;
    private String strCheckCode;
    private LinearLayout llHead;
    private TextView tvTitleName;
    /**
     * Read once from the "certCode" intent extra in onCreate, sent with the login request and
     * passed on to InputPasswordActivity; it stays null if the extra is absent.
     */
    private String certCode;
    /**
     * Starts as "1", so before any registration check has answered, a valid bind tap takes the
     * login() path; getCheckPhone overwrites it with the server's data.
     */
    private String isRegister="1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //黑色状态栏文字
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_bind_account);
        certCode = getIntent().getStringExtra("certCode");
        initView();
        // Built after initView because it needs tvSendCode: 60,000 ms in total with a 1,000 ms
        // tick. It is only started in getCodeSuccess.
        countDownTimerUtils = new CountDownTimerUtils2(tvSendCode, 60 * 1000, 1000);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the countdown from touching tvSendCode after the activity is gone.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        FrameLayout layout = findViewById(R.id.r_head_layout);
        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        llHead = findViewById(R.id.l_head);
        // Pads the header by the status bar height so its content sits below the status bar.
        llHead.setPadding(0, getStatusBarHeight(), 0, 0);

        tvTitleName = findViewById(R.id.title_name);
        tvTitleName.setText("");

        etPhone = findViewById(R.id.etPhone);
        etCheckCode = findViewById(R.id.etCheckCode);
        tvSendCode = findViewById(R.id.tv_sendCode);
        tvBind = findViewById(R.id.tvBind);
        tvSendCode.setOnClickListener(this);
        tvBind.setOnClickListener(this);

        // One watcher is shared by both fields and reads both on every change, so the result does
        // not depend on which field was edited last.
        TextWatcher textWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Selected only when both trimmed fields are non-empty; onClick does not read this
                // state and repeats its own checks.
                tvBind.setSelected(!TextUtils.isEmpty(etPhone.getText().toString().trim())&&!TextUtils.isEmpty(etCheckCode.getText().toString().trim()));
            }
        };
        etPhone.addTextChangedListener(textWatcher);
        etCheckCode.addTextChangedListener(textWatcher);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_sendCode:
                getPhone();
                break;
            case R.id.tvBind:
                // Cached in fields because login() and appCodeCheck() read strPhone and
                // strCheckCode rather than the views.
                strPhone = etPhone.getText().toString().trim();
                strCheckCode = etCheckCode.getText().toString().trim();
                if (!TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    // Only a lower bound is checked: a 10-character entry such as "0123456789"
                    // gets the input_phone_nums toast, while 11 or more characters of any kind
                    // pass. The code then needs at least 4 characters.
                    if (etPhone.getText().toString().trim().length() >= 11) {
                        if(strCheckCode.length()>=4){
                            // Which request is sent depends on the last registration-check answer,
                            // or on the initial "1" if none arrived.
                            if("1".equals(isRegister)){
                                login();
                            }else{
                                //验证手机
                                appCodeCheck();
                            }
                        }else {
                            toastShowCenter(getString(R.string.please_enter_correct_verification_code));
                            return;
                        }
                    }else {
                        toastShowCenter(getString(R.string.input_phone_nums));
                        return;
                    }
                }else {
                    toastShowCenter(getString(R.string.please_enter_phone_number));
                    return;
                }
                break;

            default:
                break;
        }

    }

    //获取验证码
    private void getPhone() {
        // Same checks as the bind button, but a valid number triggers the registration check
        // rather than a code request; the code is requested from the presenter's reply.
        strPhone = etPhone.getText().toString().trim();
        if (!TextUtils.isEmpty(strPhone)) {
            if (strPhone.length() >= 11) {
                getCheckPhone(strPhone);
            }else {
                toastShowCenter(getString(R.string.input_phone_nums));
            }
        }else {
            toastShowCenter(getString(R.string.please_enter_phone_number));
        }
    }

    /**
     * 判断是否已注册
     */
    private void getCheckPhone(String phone) {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("phoneNumber", convertToRequestBody(phone));
        // The presenter's answer arrives in getCheckPhone(BaseBean), which then requests the code.
        mvpPresenter.getCheckPhone(map);
    }


    /**
     * 获取验证码
     */
    private void getCode(String phone,String type) {
        // Milliseconds since the epoch as a decimal string; it is sent in plain form and also
        // mixed into the signature.
        String timestamp = System.currentTimeMillis() + "";
        // MD5 over a fixed prefix, the phone and the timestamp, so the server can recompute it
        // from the two values sent alongside.
        String sign = MD5Util.encode("obvolix"+phone+timestamp);
        Map<String, RequestBody> map = new HashMap<>();
        map.put("phoneNumber", convertToRequestBody(phone));
        map.put("sign", convertToRequestBody(sign));
        map.put("timestamp", convertToRequestBody(timestamp));
        map.put("codeType", convertToRequestBody(type));
        mvpPresenter.getCode(map);
    }


    /**
     * 登录
     */
    private void login() {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("phoneNumber", convertToRequestBody(strPhone));
        map.put("PhoneCode", convertToRequestBody(strCheckCode));
        map.put("certCode", convertToRequestBody(certCode));
        mvpPresenter.userLogin(map);
    }


    //验证验证码
    private void appCodeCheck() {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("phoneNumber", convertToRequestBody(strPhone));
        map.put("code", convertToRequestBody(strCheckCode));
        // The code type here is always "1", regardless of which type getCode used for this number.
        map.put("codeType", convertToRequestBody("1"));
        mvpPresenter.AppCodeCheck(map);
    }

    @Override
    public BindAccountPresenter createPresenter() {
        return new BindAccountPresenter(this);
    }

    @Override
    public void getCheckPhone(BaseBean<String> bean) {
       //获取验证码
        isRegister=bean.getData();
        getCode(strPhone,"1".equals(bean.getData())?"2":"1");
    }

    @Override
    public void getCodeSuccess(BaseBean<String> bean) {
        Logger.e(bean.toString());
        if (bean.getCode() == 200) {
            //网络请求成功才需要吊起键盘显示验证码
            countDownTimerUtils.start();
            // Shows the keyboard for the code field 100 ms after a successful send.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftInputFromWindow(etCheckCode);
                }
            }, 100);
        } else {
            toastShowCenter(bean.getMsg());
        }

    }

    @Override
    public void loginSuccess(BaseBean<UserBean> bean) {
        if (bean.getCode() == 200) {
            UserBean data = bean.getData();
            // Token and user bean are saved before any navigation, so later screens can read them.
            UserManager.saveAccessTokenAndUserBean(data);
            Gson gson = new Gson();
            // userInfo is a JSON string; the parsed object is stored under "userBeanInformation",
            // the key ChangePhoneNumberActivity reads back.
            UserBeanInformation userBeanInformation = gson.fromJson(data.getUserInfo(), UserBeanInformation.class);
            SharePrefsHelper.setObjectToShare(this,userBeanInformation,"userBeanInformation");
            SharePrefsHelper helper =new SharePrefsHelper();
            helper.putBoolean("log_in",true);
            // Chat-SDK login is attempted only when both the IM id and IM password are present;
            // otherwise MainActivity opens directly.
            if(!TextUtils.isEmpty(userBeanInformation.getIMId())&&!TextUtils.isEmpty(userBeanInformation.getIMPassword())){
                UserCacheManager.save(userBeanInformation.getIMId(), userBeanInformation.getNickName(), userBeanInformation.getHeadUrl());
                // Both onSuccess and onError open MainActivity and finish, so a chat-login failure
                // does not block entry. These two intents carry no task flags, unlike the branch
                // without chat credentials.
                EMClient.getInstance().login(userBeanInformation.getIMId(),userBeanInformation.getIMPassword(),new EMCallBack() {//回调
                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(BindAccountActivity.this, MainActivity.class);
                        intent.putExtra("from","LoginActivity");
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, String message) {
                        Intent intent = new Intent(BindAccountActivity.this, MainActivity.class);
                        intent.putExtra("from","LoginActivity");
                        startActivity(intent);
                        finish();
                    }
                });
            }else {
                Intent intent = new Intent(BindAccountActivity.this, MainActivity.class);
                // Clearing the task means Back from MainActivity does not return to the login
                // screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("from","LoginActivity");
                startActivity(intent);
                finish();
            }

        } else {
            toastShowCenter(bean.getMsg());
        }
    }

    @Override
    public void AppCodeCheck(BaseBean<String> bean) {
        if(bean.getCode()==200){
            Intent intent = new Intent(BindAccountActivity.this, InputPasswordActivity.class);
            // Starts a fresh task with phone, code and certCode as extras, finishing this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("phoneNumber",etPhone.getText().toString().trim());
            intent.putExtra("phoneCode",etCheckCode.getText().toString().trim());
            intent.putExtra("certCode",certCode);
            startActivity(intent);
            finish();
        }else{
            toastShow(bean.getMsg());
        }
    }

    @Override
    public void getMessageFail(String message) {
        toastShowCenter(message);

    }

    @Override
    public void showSoftInputFromWindow(EditText editText) {
        // The view must be focusable and focused first, since the input method service shows the
        // keyboard for the focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getSystemService can return null, so the keyboard request is skipped in that case.
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
