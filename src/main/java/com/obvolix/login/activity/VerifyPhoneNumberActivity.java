/*
 * Two-step screen that replaces the account's phone number. The cached userBeanInformation
 * supplies the old number, which is shown masked. First the user requests and submits a code for
 * that number; when the presenter confirms it, the layout swaps to the new-number form, where a
 * code is requested for the typed number and replacePhoneNumber is sent. Whether llNew is visible
 * decides which step onClick and getCode act on. On success the stored login state is cleared and
 * the user is sent back to LoginActivity.
 */
package com.obvolix.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvolix.R;
import com.obvolix.base.BaseApplication;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.UserBeanInformation;
import com.obvolix.dialog.CommonDialog;
import com.obvolix.login.LoginActivity;
import com.obvolix.login.presenter.VerifyPhoneNumberPresenter;
import com.obvolix.login.view.VerifyPhoneNumberView;
import com.obvolix.util.CheckUtil;
import com.obvolix.util.CountDownTimerUtils;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.StringUtils;
import com.obvolix.util.UltimateBarUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/*验证原手机号码页面*/
@Route(path = "/main/VerifyPhoneNumber")
public class VerifyPhoneNumberActivity extends MvpUtilActivity<VerifyPhoneNumberPresenter> implements VerifyPhoneNumberView, View.OnClickListener {
    private LinearLayout llOld;
    private LinearLayout llNew;
    private TextView etOldNumber;
    private EditText edPhone;
    private TextView tvCodeDesc;
    private EditText etCode;
    private TextView tvSendCode;
    private TextView tvSubmit;
    /**
     * Loaded from shared preferences in onCreate. When it is null, the old-number step sends no
     * request.
     */
    private UserBeanInformation userBeanInformation;
    private TextView tvTitleName;
    /**
     * Built in onCreate around tvSendCode. It is started only after a code request succeeds, and
     * cancelled when the step changes and in onDestroy.
     */
    private CountDownTimerUtils mCountDownTimerUtils;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_verify_phone_number);
        initView();
        userBeanInformation = (UserBeanInformation) SharePrefsHelper.
                getObjectFromShare(BaseApplication.getApplication(), "userBeanInformation");
        // The masked old number is shown only when one is stored; otherwise the field keeps its
        // layout text.
        if (userBeanInformation != null && !TextUtils.isEmpty(userBeanInformation.getPhoneNumber()))
            etOldNumber.setText(StringUtils.hintTelePhone(userBeanInformation.getPhoneNumber()));
        mCountDownTimerUtils = new CountDownTimerUtils(tvSendCode, 60000, 1000);
    }

    private void initView() {
        FrameLayout headLayout = findViewById(R.id.r_head_layout);
        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        llOld = findViewById(R.id.lOld);
        etOldNumber = (TextView) findViewById(R.id.etOldNumber);
        llNew = findViewById(R.id.lNew);
        edPhone = findViewById(R.id.edPhone);
        tvCodeDesc = findViewById(R.id.tvCodeDesc);
        etCode = findViewById(R.id.etCode);
        tvSendCode = findViewById(R.id.tvSendCode);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvTitleName = findViewById(R.id.title_name);
        tvTitleName.setText(getString(R.string.phone_number_verification));
        tvSendCode.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public VerifyPhoneNumberPresenter createPresenter() {
        return new VerifyPhoneNumberPresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSendCode:
                getCode();
                break;
            case R.id.tvSubmit:
                // A hidden llNew means the old-number step, so the button submits the old code.
                // Once getVerifyPhoneNumberCode has shown llNew, the same button checks, in order:
                // a non-empty phone, the CheckUtil format, a non-empty code, and a code of at
                // least 4 characters. A 3-digit code, for example, stops at the length check.
                if (llNew.getVisibility() == View.GONE) {
                    submit();
                } else {
                    if (TextUtils.isEmpty(edPhone.getText().toString().trim())) {
                        toastShowCenter(getString(R.string.please_enter_phone_number));
                    } else if (!CheckUtil.isMobileNO(edPhone.getText().toString().trim())) {
                        toastShowCenter(getString(R.string.string_phone));
                    } else if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
                        toastShowCenter(getString(R.string.please_enter_verification_code));
                    } else if (etCode.getText().toString().trim().length() < 4) {
                        toastShowCenter(getString(R.string.please_enter_correct_verification_code));
                    } else {
                        mvpPresenter.replacePhoneNumber(edPhone.getText().toString().trim(),
                                etCode.getText().toString().trim());
                    }
                }
                break;
        }
    }

    /*获取验证码*/
    private void getCode() {
        Map<String, RequestBody> map = new HashMap<>();
        String codeType = "";
        if (llNew.getVisibility() == View.GONE) {//当前页面为旧手机号页面
            if (userBeanInformation == null) return;
            map.put("phoneNumber", convertToRequestBody(userBeanInformation.getPhoneNumber()));
            codeType = "8";
        } else {
            if (TextUtils.isEmpty(edPhone.getText().toString().trim())) {
                toastShowCenter(getString(R.string.please_enter_phone_number));
                return;
            } else if (!CheckUtil.isMobileNO(edPhone.getText().toString().trim())) {
                toastShowCenter(getString(R.string.string_phone));
                return;
            }
            map.put("phoneNumber", convertToRequestBody(edPhone.getText().toString().trim()));
            codeType = "9";
        }
        map.put("codeType", convertToRequestBody(codeType));
        mvpPresenter.checkCode(map);
    }

    /*提交验证码*/
    private void submit() {
        Log.i("XXX", "submit: " + TextUtils.isEmpty(etCode.getText().toString().trim()));
        if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
            toastShowCenter(getString(R.string.please_enter_verification_code));
            return;
        } else if (etCode.getText().toString().trim().length() < 4) {
            toastShowCenter(getString(R.string.please_enter_correct_verification_code));
            return;
        }
        if (userBeanInformation == null) return;
        Map<String, RequestBody> map = new HashMap<>();
        map.put("phoneNumber", convertToRequestBody(userBeanInformation.getPhoneNumber()));
        map.put("code", convertToRequestBody(etCode.getText().toString().trim()));
        map.put("codeType", convertToRequestBody("8"));
        mvpPresenter.submitValidity(map);
    }

    @Override
    public void getMessageFail(String error) {
        toastShowCenter(error);
    }

    //验证码获取成功
    @Override
    public void getCodeSuccess(BaseBean<String> bean) {
        // Only code 200 starts the countdown and focuses etCode. The keyboard request is posted to
        // run 100 ms later instead of immediately.
        if (bean.getCode() == 200) {
            toastShow(getString(R.string.get_code_success));
            mCountDownTimerUtils.start();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftInputFromWindow(etCode);
                }
            }, 100);//延迟弹起来
        } else {
            toastShow(bean.getMsg());
        }
    }

    //验证码提交申请成功
    @Override
    public void getVerifyPhoneNumberCode(BaseBean<String> bean) {
        // A 200 reply moves the screen to the new-number step: it retitles the screen, swaps the
        // layouts and clears the old code. It then cancels the countdown and calls onFinish
        // directly, so tvSendCode gets the timer's finished state before a code for the new number
        // is requested.
        if (bean.getCode() == 200) {
            tvTitleName.setText(getString(R.string.add_phone_number));
            llOld.setVisibility(View.GONE);
            llNew.setVisibility(View.VISIBLE);
            etCode.getText().clear();
            mCountDownTimerUtils.cancel();
            mCountDownTimerUtils.onFinish();
        } else {
            toastShowCenter(bean.getMsg());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown here stops further ticks from reaching tvSendCode after the
        // screen is destroyed.
        mCountDownTimerUtils.cancel();
        EventBus.getDefault().unregister(this);
    }

    //手机号码变更成功
    @Override
    public void replacePhoneNumber(BaseBean<String> bean) {
        // On 200 the saved session is wiped: the login and view_password flags are turned off,
        // both stored user objects are set to null, remember_password is turned on, and the new
        // number is saved with an empty password. Confirming the dialog opens LoginActivity with
        // NEW_TASK and CLEAR_TASK, which clears the existing task.
        if (bean.getCode() == 200) {
            SharePrefsHelper helper = new SharePrefsHelper();
            helper.putBoolean("log_in", false);
            helper.putBoolean("view_password", false);
            SharePrefsHelper.setObjectToShare(this, null, "user");
            SharePrefsHelper.setObjectToShare(this, null, "userBeanInformation");
            helper.putBoolean("remember_password", true);
            helper.putString("phoneNumber", edPhone.getText().toString().trim());
            helper.putString("password", "");
            new CommonDialog(this, false, "手机号更换成功，请重新登录", "确认", new CommonDialog.PriorityListener() {
                @Override
                public void refreshPriorityUI() {
                    Intent intent = new Intent(VerifyPhoneNumberActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }

            }).show();
        } else {
            toastShowCenter(bean.getMsg());
        }
    }

    /*键盘弹出*/
    @Override
    public void showSoftInputFromWindow(EditText editText) {
        // Makes the field focusable and focuses it, then asks the input method to show the
        // keyboard. The null check covers getSystemService returning no manager.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.showSoftInput(editText, 1);
        }
    }

}
