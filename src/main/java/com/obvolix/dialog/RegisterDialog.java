/*
 * Centered, full-width registration dialog that collects a phone number, a verification code and a
 * password and reports them to PriorityListener. The send-code view checks only the phone format
 * with CheckUtil.isMobileNO and then calls the one-argument refreshPriorityUI. The confirm view
 * validates phone, code and password in that order, stops with a centered toast at the first
 * failure, and calls the three-argument overload only when all checks pass. countdown() runs a
 * timer on the send-code view, so onCreate must have bound that view first.
 */
package com.obvolix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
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

public class RegisterDialog extends Dialog{
    private ImageView ivClose,ivIsVisible;
    private TextView tvSure,tvSendTheVerificationCode;
    private EditText etPleaseEnterPhoneNumber,etPleaseEnterVerificationCode,etPleaseEnterDigitPassword;
    private LinearLayout llVisible;
    private Context context;
    /**
     * Two callbacks: the one-argument form when a code is requested, the three-argument form on a
     * valid submit.
     */
    private PriorityListener listener;
    /**
     * These hold the values last read by either click handler. checkpasword holds the
     * verification-code text.
     */
    private String loginName,password,checkpasword;

public RegisterDialog(Context context, PriorityListener listener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.listener = listener;
        this.context = context;
        }

public interface PriorityListener {
    public void refreshPriorityUI(String loginName);

    public void refreshPriorityUI(String loginName,String password,String checkpasword);
}

    //        开计时器
    public void countdown() {
        // 60,000 ms in 1,000 ms steps gives 60 ticks. Each call builds a new timer on
        // tvSendTheVerificationCode, which is null until onCreate has run.
        CountDownTimerUtils2 mCountDownTimerUtils = new CountDownTimerUtils2(tvSendTheVerificationCode, 1000 * 60, 1000);
        mCountDownTimerUtils.start();
    }

    //关闭该dialog
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_register);

        // Outside taps do not close the dialog, so within the layout only ivClose dismisses it.
        setCanceledOnTouchOutside(false);// 外部点击不取消

        // 设置窗口的位置及大小
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
        window.setAttributes(wl);

        ivClose =  findViewById(R.id.ivClose);
        tvSure =  findViewById(R.id.tvSure);
        etPleaseEnterPhoneNumber =  findViewById(R.id.etPleaseEnterPhoneNumber);
        etPleaseEnterDigitPassword =  findViewById( R.id.etPleaseEnterDigitPassword );
        // The password field's input passes through EmojiFilter, InputSpaceFilter and
        // ChineseFilter in that order.
        InputFilter[] filters = {new EmojiFilter(), new InputSpaceFilter(), new ChineseFilter()};
        etPleaseEnterDigitPassword.setFilters(filters);
        etPleaseEnterVerificationCode =  findViewById(R.id.etPleaseEnterVerificationCode);
        tvSendTheVerificationCode =  findViewById(R.id.tvSendTheVerificationCode);
        ivIsVisible =  findViewById(R.id.ivIsVisible);
        llVisible =  findViewById(R.id.llVisible);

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
                 // The password is stored into the field here, but only the phone number is
                 // checked on this path.
                 password = etPleaseEnterDigitPassword.getText().toString().trim();

                // On a failed check the toast is shown, the method returns, and the listener is
                // not called.
                if (!CheckUtil.isMobileNO( loginName )) {// 输入的电话号码格式不对
                    ToastUtil.customToastGravity(context, context.getString(R.string.string_phone ) ,0, Gravity.CENTER, 0, 0);
                    return;
                }else{
                    listener.refreshPriorityUI(loginName);
                }
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so it does not cover the centered validation toast.
                KeyboardUtils.hideSoftInput(etPleaseEnterDigitPassword);
                loginName = etPleaseEnterPhoneNumber.getText().toString().trim();
                password = etPleaseEnterDigitPassword.getText().toString().trim();
                checkpasword = etPleaseEnterVerificationCode.getText().toString().trim();

                // Checks run in order: phone empty, phone under 11 characters, code empty, code
                // under 4 characters, password empty, password under 8 characters, then
                // PasswordVerificationUtil.isPassword. Example: a 7-character phone stops at the
                // length check before the code is read.
                if (StringUtils.isEmpty(loginName)) {
                    ToastUtil.customToastGravity(context, context.getString(R.string.string_phone ), 0, Gravity.CENTER, 0, 0);
                    return;
                }else if(loginName.length()<11){
                    ToastUtil.customToastGravity(context, context.getString(R.string.input_phone_nums),0, Gravity.CENTER, 0, 0);
                    return;
                }
                if (StringUtils.isEmpty(checkpasword)) {
                    ToastUtil.customToastGravity(context, context.getString(R.string.please_enter_verification_code ), 0, Gravity.CENTER, 0, 0);
                    return;
                }else if(checkpasword.length()<4){
                    ToastUtil.customToastGravity(context, context.getString(R.string.please_enter_correct_verification_code ), 0, Gravity.CENTER, 0, 0);
                    return;
                }
                if (StringUtils.isEmpty(password)) {
                    ToastUtil.customToastGravity(context, context.getString(R.string.input_password), 0, Gravity.CENTER, 0, 0);
                    return;
                } else if (password.length() < 8) {
                    ToastUtil.customToastGravity(context, context.getString(R.string.password_lenth), 0, Gravity.CENTER, 0, 0);
                    return;
                } else if (!PasswordVerificationUtil.isPassword( password )) {
                    ToastUtil.customToastGravity(context, context.getString(R.string.password_format),0, Gravity.CENTER, 0, 0);
                    return;
                }else{
                    listener.refreshPriorityUI(loginName,password,checkpasword);
                }
            }
        });

        /**
         * 是否显示密码
         */
        llVisible.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison is an exact match on the whole input type. Any other type,
                // including a masked start, switches to visible on the first tap, and the next tap
                // masks it again.
                if (etPleaseEnterDigitPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    etPleaseEnterDigitPassword.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivIsVisible.setBackgroundResource(R.mipmap.new_password_close);
                } else {
                    etPleaseEnterDigitPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivIsVisible.setBackgroundResource(R.mipmap.new_password_open);
                }
                // Moves the cursor to the end after the input type change, so further typing
                // appends to the password.
                etPleaseEnterDigitPassword.setSelection( etPleaseEnterDigitPassword.getText().length());//将光标移至文字末尾
            }
        });

    }
}
