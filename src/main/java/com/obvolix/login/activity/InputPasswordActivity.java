/*
 * Final step of phone sign-up: reads the phone number, phone code and cert code from the launching
 * Intent, takes a new password typed twice, and passes all of it to the presenter for
 * registration. onClick validates the two fields in a fixed order before getRegister builds the
 * multipart map. The presenter answers through loginSuccess or getMessageFail. A successful reply
 * stores the user and token, marks the app as logged in, tries the chat login when IM credentials
 * exist, and then opens MainActivity whether or not that login succeeds.
 */
package com.obvolix.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.KeyboardUtils;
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
import com.obvolix.login.presenter.InputPasswordPresenter;
import com.obvolix.login.view.InputPasswordView;
import com.obvolix.util.MD5Util;
import com.obvolix.util.PasswordVerificationUtil;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.view.ChineseFilter;
import com.obvolix.view.EmojiFilter;
import com.obvolix.view.InputSpaceFilter;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class InputPasswordActivity extends MvpUtilActivity<InputPasswordPresenter> implements InputPasswordView, View.OnClickListener {

    private LinearLayout llHead;
    private TextView tvTitleName;
    private EditText etPassword;
    private EditText etPasswordAgain;
    private TextView tvBind;
    private String phoneNumber;
    private String phoneCode;
    private String certCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_input_password);
        // The launching activity must supply all three extras. They are read once here and are not
        // checked for null before getRegister uses them.
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        phoneCode = getIntent().getStringExtra("phoneCode");
        certCode = getIntent().getStringExtra("certCode");
        initView();
    }

    /**
     * Sends only the first password field, because onClick has already required both fields to
     * match. The password is trimmed, a fixed suffix is appended, and the result is hashed with
     * MD5Util, so the typed text itself is never put in the request.
     */
    private void getRegister() {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("phoneNumber", convertToRequestBody(phoneNumber));
        // password is salted before hashing
        map.put("password", convertToRequestBody(MD5Util.md5Decode32(etPassword.getText().toString().trim() + "PASSWORD_SALT_PLACEHOLDER")));
        map.put("phoneCode", convertToRequestBody(phoneCode));
        map.put("certCode", convertToRequestBody(certCode));
        mvpPresenter.getRegister(map);
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llHead = findViewById(R.id.l_head);
        // Top padding equal to the status bar height keeps the header clear of the status bar.
        llHead.setPadding(0, getStatusBarHeight(), 0, 0);
        tvTitleName = (TextView) findViewById(R.id.title_name);
        tvTitleName.setText("");
        etPassword = findViewById(R.id.etPassword);
        etPasswordAgain = findViewById(R.id.etPasswordAgain);
        // Both fields share one filter array, so they accept exactly the same input.
        InputFilter[] filters = {new EmojiFilter(), new InputSpaceFilter(), new ChineseFilter()};
        etPassword.setFilters(filters);
        etPasswordAgain.setFilters(filters);
        tvBind = findViewById(R.id.tvBind);
        tvBind.setOnClickListener(this);
        // One watcher serves both fields. After any edit it selects tvBind only when both trimmed
        // values are non-empty, so "abc" with "   " leaves it unselected. Selection only changes
        // the button's look: clicks are still accepted and re-checked in onClick.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvBind.setSelected(!TextUtils.isEmpty(etPassword.getText().toString().trim()) &&
                        !TextUtils.isEmpty(etPasswordAgain.getText().toString().trim()));
            }
        };
        etPassword.addTextChangedListener(textWatcher);
        etPasswordAgain.addTextChangedListener(textWatcher);
    }

    @Override
    public InputPasswordPresenter createPresenter() {
        return new InputPasswordPresenter(this);
    }

    @Override
    public void getMessageFail(String error) {
        toastShowCenter(error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBind:
                KeyboardUtils.hideSoftInput(etPassword);
                KeyboardUtils.hideSoftInput(etPasswordAgain);
                // Checks run in order and stop at the first failure: both fields non-empty, both
                // at least 8 characters after trimming, the first field passing
                // PasswordVerificationUtil, then equality. For example, "abc" fails at length
                // before the format is checked, while "abcd1234" against "abcd12345" passes length
                // and reaches the equality check.
                if (TextUtils.isEmpty(etPassword.getText().toString().trim()) ||
                        TextUtils.isEmpty(etPasswordAgain.getText().toString().trim())) {
                    toastShowCenter(getString(R.string.input_password));
                } else if (etPassword.getText().toString().trim().length() < 8 || etPasswordAgain.getText().toString().trim().length() < 8) {
                    toastShowCenter(getString(R.string.please_enter_correct_password));
                } else if (!PasswordVerificationUtil.isPassword(etPassword.getText().toString().trim())) {
                    toastShowCenter(getString(R.string.password_format));
                } else if (!etPassword.getText().toString().trim().equals(etPasswordAgain.getText().toString().trim())) {
                    toastShowCenter(getString(R.string.new_sure));
                } else {
                    getRegister();
                }
                break;
        }
    }

    /**
     * Only code 200 counts as success. Any other code shows the server message and leaves the user
     * on this screen.
     */
    @Override
    public void loginSuccess(BaseBean<UserBean> bean) {
        if (bean.getCode() == 200) {
            UserBean userBean = bean.getData();
            UserManager.saveAccessTokenAndUserBean(userBean);
            // userInfo arrives as a JSON string. It is parsed and cached under
            // "userBeanInformation", the same key VerifyPhoneNumberActivity reads back.
            UserBeanInformation peopleBeanInformation = new Gson().fromJson(userBean.getUserInfo(), UserBeanInformation.class);
            SharePrefsHelper.setObjectToShare(this, peopleBeanInformation, "userBeanInformation");
            new SharePrefsHelper().putBoolean("log_in", true);
            // The chat login runs only when both the IM id and IM password are non-empty. Each of
            // the three exits starts MainActivity with from=LoginActivity and finishes this
            // screen, so a failed chat login does not block entry.
            if (!TextUtils.isEmpty(peopleBeanInformation.getIMId())
                    && !TextUtils.isEmpty(peopleBeanInformation.getIMPassword())) {
                UserCacheManager.save(peopleBeanInformation.getIMId(), peopleBeanInformation.getNickName(), peopleBeanInformation.getHeadUrl());
                EMClient.getInstance().login(peopleBeanInformation.getIMId(), peopleBeanInformation.getIMPassword(), new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(InputPasswordActivity.this, MainActivity.class);
                        intent.putExtra("from", "LoginActivity");
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(int code, String error) {
                        // Without the chat server the user is still registered and logged in.
                        Intent intent = new Intent(InputPasswordActivity.this, MainActivity.class);
                        intent.putExtra("from", "LoginActivity");
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
            } else {
                Intent intent = new Intent(InputPasswordActivity.this, MainActivity.class);
                intent.putExtra("from", "LoginActivity");
                startActivity(intent);
                finish();
            }
        } else
            toastShowCenter(bean.getMsg());
    }
}
