/*
 * Collects a phone number, a verification code and a new password, checks them locally and hands
 * them to a caller-supplied PriorityListener. The send-code button validates only the phone number
 * and passes it to the one-argument callback. The confirm button runs the full check chain and
 * passes all three trimmed values to the three-argument callback. Neither button dismisses the
 * dialog on success, so the caller decides when it closes.
 */
package com.obvolix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.obvolix.R;
import com.obvolix.util.CheckUtil;
import com.obvolix.util.CountDownTimerUtils2;
import com.obvolix.util.PasswordVerificationUtil;
import com.obvolix.util.StringUtils;
import com.obvolix.util.ToastUtil;
import com.obvolix.view.ChineseFilter;
import com.obvolix.view.EmojiFilter;
import com.obvolix.view.InputSpaceFilter;

/**
 * 忘记密码
 */

public class ForgetPasswordDialog extends Dialog {

    private ImageView ivClose;
    private TextView tvSure;
    private EditText etPleaseEnterPhoneNumber;
    private EditText etPleaseEnterDigitPassword;
    private EditText etPleaseEnterVerificationCode;
    private TextView tvSendTheVerificationCode;
    private ImageView ivIsVisible;
    private LinearLayout llVisible;
    private String loginName, password, checkpasword;
    private PriorityListener listener;
    private Context context;


    /**
     * Stores only the listener and context. The layout, window width and view lookups happen in
     * onCreate, which Android runs on the first show.
     */
    public ForgetPasswordDialog(Context context, PriorityListener listener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.listener = listener;
        this.context = context;
    }

    /**
     * Runs a CountDownTimerUtils2 on the send-code label for 60000 ms in 1000 ms steps, which is
     * 60 ticks. tvSendTheVerificationCode is null until onCreate has run, so call this only after
     * the dialog has been shown.
     */
    public void countDownTime() {
        CountDownTimerUtils2 mCountDownTimerUtils = new CountDownTimerUtils2(tvSendTheVerificationCode, 60000L, 1000L);
        mCountDownTimerUtils.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_forget_password);
        // A touch outside doesn't close the dialog. The close icon still does, and so does the
        // back key, because the dialog stays cancelable.
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        tvSure = (TextView) findViewById(R.id.tvSure);
        etPleaseEnterPhoneNumber = (EditText) findViewById(R.id.etPleaseEnterPhoneNumber);
        etPleaseEnterDigitPassword = (EditText) findViewById(R.id.etPleaseEnterDigitPassword);

        // setFilters replaces any filters already on the field, such as one from a maxLength
        // layout attribute. Android runs these three in array order on every edit. Only the
        // password field gets them.
        InputFilter[] filters = {new EmojiFilter(), new InputSpaceFilter(), new ChineseFilter()};
        etPleaseEnterDigitPassword.setFilters(filters);

        etPleaseEnterVerificationCode = (EditText) findViewById(R.id.etPleaseEnterVerificationCode);
        tvSendTheVerificationCode = (TextView) findViewById(R.id.tvSendTheVerificationCode);
        ivIsVisible = (ImageView) findViewById(R.id.ivIsVisible);
        llVisible = (LinearLayout) findViewById(R.id.llVisible);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvSendTheVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginName = etPleaseEnterPhoneNumber.getText().toString().trim();
                password = etPleaseEnterDigitPassword.getText().toString().trim();
                // The phone number is the only check for this tap. An invalid number shows the
                // same string_phone toast that an empty one shows on confirm, and the listener is
                // not called.
                if (!CheckUtil.isMobileNO(loginName)) {
                    ToastUtil.customToastGravity(context, context.getString(R.string.string_phone), 0, Gravity.CENTER, 0, 0);
                    return;
                }
                // The dialog never calls countDownTime itself, so any countdown after this request
                // comes from the caller.
                listener.refreshPriorityUI(loginName);
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                KeyboardUtils.hideSoftInput(etPleaseEnterDigitPassword);
                // The keyboard is hidden before anything is read or checked, so it closes even
                // when a check below fails.
                loginName = etPleaseEnterPhoneNumber.getText().toString().trim();
                password = etPleaseEnterDigitPassword.getText().toString().trim();
                checkpasword = etPleaseEnterVerificationCode.getText().toString().trim();
                // Checks run in a fixed order and stop at the first failure with a single toast:
                // phone empty, phone under 11 characters, code empty, code under 4, password
                // empty, password under 8, then PasswordVerificationUtil. For example, phone
                // "1380013800" has 10 characters, so the input_phone_nums toast shows and the code
                // and password are never examined.
                if (StringUtils.isEmpty(loginName)) {
                    ToastUtil.customToastGravity(context, context.getString(R.string.string_phone), 0, Gravity.CENTER, 0, 0);
                    return;
                } else if (loginName.length() < 11) {
                    ToastUtil.customToastGravity(context, context.getString(R.string.input_phone_nums), 0, Gravity.CENTER, 0, 0);
                    return;
                } else if (StringUtils.isEmpty(checkpasword)) {
                    ToastUtil.customToastGravity(context, context.getString(R.string.please_enter_verification_code), 0, Gravity.CENTER, 0, 0);
                    return;
                } else if (checkpasword.length() < 4) {
                    ToastUtil.customToastGravity(context, context.getString(R.string.please_enter_correct_verification_code), 0, Gravity.CENTER, 0, 0);
                    return;
                } else if (StringUtils.isEmpty(password)) {
                    ToastUtil.customToastGravity(context, context.getString(R.string.input_password), 0, Gravity.CENTER, 0, 0);
                    return;
                } else if (password.length() < 8) {
                    ToastUtil.customToastGravity(context, context.getString(R.string.password_lenth), 0, Gravity.CENTER, 0, 0);
                    return;
                } else if (!PasswordVerificationUtil.isPassword(password)) {
                    ToastUtil.customToastGravity(context, context.getString(R.string.password_format), 0, Gravity.CENTER, 0, 0);
                    return;
                }
                // All seven checks have passed. The values go out trimmed, and the dialog stays
                // open.
                listener.refreshPriorityUI(loginName, password, checkpasword);
            }
        });

        llVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD masks the text. The password
                // variation without the text class shows it. Any other
                // starting type falls into the else branch, so the first tap reveals the text.
                if (etPleaseEnterDigitPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    etPleaseEnterDigitPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivIsVisible.setBackgroundResource(R.mipmap.new_password_close);
                } else {
                    etPleaseEnterDigitPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivIsVisible.setBackgroundResource(R.mipmap.new_password_open);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text after each toggle.
                etPleaseEnterDigitPassword.setSelection(etPleaseEnterDigitPassword.getText().length());
            }
        });
    }

    /**
     * The one-argument form fires after a valid phone number on send-code. The three-argument form
     * fires after the confirm checks pass.
     */
    public interface PriorityListener {

        void refreshPriorityUI(String loginName);

        void refreshPriorityUI(String loginName, String password, String checkCode);
    }
}
