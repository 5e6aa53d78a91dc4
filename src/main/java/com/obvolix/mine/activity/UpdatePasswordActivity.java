/*
 * Lets a logged-in user change their password. updatePassword checks the old, new and confirmation
 * fields in order, stops at the first failure with a centered toast, and otherwise passes the old
 * and new password to the presenter. A 200 reply to updatePassword just closes the screen, and any
 * other code shows the server message. The activity is registered on EventBus for its whole life,
 * so a WhetherToCloseEvent posted from anywhere can close it. updatePersonDate handles the other
 * response type by clearing the stored login and sending the user to LoginActivity.
 */
package com.obvolix.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.event.WhetherToCloseEvent;
import com.obvolix.login.LoginActivity;
import com.obvolix.mine.bean.PersonInforBean;
import com.obvolix.mine.presenter.PersonDataPresenter;
import com.obvolix.mine.view.PersonDataView;
import com.obvolix.util.PasswordVerificationUtil;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.logger.Logger;
import com.obvolix.view.ChineseFilter;
import com.obvolix.view.EmojiFilter;
import com.obvolix.view.InputSpaceFilter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改密码
 */

public class UpdatePasswordActivity extends MvpUtilActivity<PersonDataPresenter> implements View.OnClickListener, PersonDataView {
    private TextView tvTitleName;

    private TextView tvFinish;
    private EditText etOldPassword;
    private EditText etNewPassword;
    private EditText etSurePassword;
    private TextView tvForgetPassword;
    private String oldPasswords;
    private String newPasswords;
    private String surePasswords;
    /**
     * Instance used for the password and log_in keys. The stored user object is cleared through
     * the static setObjectToShare instead.
     */
    private SharePrefsHelper sharePrefsHelper = new SharePrefsHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_update_password);
        initView();
    }

    private void initView() {
        FrameLayout rHeadLayout = findViewById(R.id.r_head_layout);
        rHeadLayout.setPadding(0, getStatusBarHeight(), 0, 0);

        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTitleName = findViewById(R.id.title_name);
        tvTitleName.setText(getString(R.string.update_password));
        tvFinish = findViewById(R.id.tvFinish);
        etOldPassword = findViewById(R.id.oldPassword);
        etNewPassword = findViewById(R.id.newPassword);
        etSurePassword = findViewById(R.id.surePassword);
        tvForgetPassword = findViewById(R.id.tvForgetPassword);

        // One filter array is shared by all three fields, so each password is typed under the same
        // input rules.
        InputFilter[] filters = new InputFilter[3];
        filters[0] = new EmojiFilter();
        filters[1] = new InputSpaceFilter();
        filters[2] = new ChineseFilter();
        etOldPassword.setFilters(filters);
        etNewPassword.setFilters(filters);
        etSurePassword.setFilters(filters);

        tvFinish.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        // Paired with the unregister in onDestroy. closePage only receives events between these
        // two calls.
        EventBus.getDefault().register(this);
    }

    /**
     * 修改密码
     */
    private void updatePassword() {
        // Hides the keyboard from each field before checks run and toasts appear.
        KeyboardUtils.hideSoftInput(etOldPassword);
        KeyboardUtils.hideSoftInput(etNewPassword);
        KeyboardUtils.hideSoftInput(etSurePassword);
        // Trimmed values are used for every check and for the request, so surrounding spaces are
        // dropped.
        oldPasswords = etOldPassword.getText().toString().trim();
        newPasswords = etNewPassword.getText().toString().trim();
        surePasswords = etSurePassword.getText().toString().trim();
        // Each check returns at its first failure. For example, an old and new password that are
        // both "abc12345" pass every earlier check and stop at the inconsistent message.
        if (oldPasswords.equals("")) {
            toastShowCenter("请填写旧密码");
            return;
        }
        if (oldPasswords.length() < 8) {
            toastShowCenter("确认旧密码长度");
            return;
        }
        if (!PasswordVerificationUtil.isPassword(oldPasswords)) {
            toastShowCenter(getString(R.string.please_enter_digit_password));
            return;
        }
        if (newPasswords.equals("")) {
            toastShowCenter("请填写新密码");
            return;
        }
        if (newPasswords.length() < 8) {
            toastShowCenter("确认新密码长度");
            return;
        }
        if (!PasswordVerificationUtil.isPassword(newPasswords)) {
            toastShowCenter(getString(R.string.please_enter_sure_password));
            return;
        }
        if (oldPasswords.equals(newPasswords)) {
            toastShowCenter(getString(R.string.inconsistent));
            return;
        }
        if (surePasswords.equals("")) {
            toastShowCenter("请填写确认密码");
            return;
        }
        // The confirmation is not format-checked on its own. It must equal the new password, which
        // has already passed isPassword.
        if (surePasswords.length() < 8) {
            toastShowCenter("确认新密码长度");
            return;
        }
        if (!newPasswords.equals(surePasswords)) {
            toastShowCenter(getString(R.string.new_sure));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("password", oldPasswords);
        params.put("newpassword", newPasswords);
        // Only the two password strings go to the presenter. The reply arrives in
        // updatePassword(BaseBean<String>) or getMessageFail.
        mvpPresenter.updatePassword(oldPasswords, newPasswords);
    }

    /**
     * Runs on the main thread, so finish is called there. Only an event carrying true closes the
     * page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closePage(WhetherToCloseEvent whetherToCloseEvent) {
        if (whetherToCloseEvent.isWhetherToClose()) {
            finish();
        }
    }

    @Override
    public PersonDataPresenter createPresenter() {
        return new PersonDataPresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvForgetPassword://忘记密码
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.title_right:
            case R.id.tvFinish:
                updatePassword();
                break;

        }
    }

    @Override
    public void getMessageFail(String throwable) {
        toastShow(throwable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void updatePersonDate(BaseBean<PersonInforBean> baseBean) {
        // On 200, clears the saved user, password and login flag before leaving. The close event
        // also reaches every registered page, including this one, and then the login screen opens.
        if(baseBean.getCode()==200){
            toastShow(getString(R.string.re_login));
            SharePrefsHelper.setObjectToShare(this, null, "user");
            sharePrefsHelper.putString("password", "");
            sharePrefsHelper.putBoolean("log_in", false);//退出前设置为没登录过
            /**
             * 关闭自身页面
             */
            EventBus.getDefault().post(new WhetherToCloseEvent(true));
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }else {
            toastShow(getString(R.string.password_change_failed));

        }
    }

    @Override
    public void updatePassword(BaseBean<String> baseBean) {
        // Logs the whole response before the code is checked.
        Logger.e(baseBean.toString());
        // On 200 the page just closes. Otherwise the server's own message is shown centered.
        if (baseBean.getCode()==200){
            finish();
        }else {
            toastShowCenter(baseBean.getMsg());
        }
    }

}
