/*
 * Shows a bottom-anchored dialog that collects a mobile number and a verification code and hands
 * them to the caller through PriorityListener. The send button checks the number, starts a
 * one-minute countdown on itself and passes only the number. The next-step button checks the
 * number and then the code, and passes both. Neither button dismisses the dialog. onCreate does
 * the layout and click wiring, while show() sets size, position, dim and animation each time it
 * runs.
 */
package com.obvolix.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvolix.R;
import com.obvolix.util.CheckUtil;
import com.obvolix.util.CountDownTimerUtils;
import com.obvolix.util.ToastUtil;

public class ShopVerificationCodeDialog extends AlertDialog {

    private String sTitle;
    private TextView tvTitle;
    private ImageView ivDelete;
    private EditText etPhone, etPhoneCode;
    private TextView tvNextStep, tvSendTheVerificationCode;
    /**
     * Receives both callbacks and is called with no null check, so the constructor must be given a
     * non-null listener.
     */
    private PriorityListener listener;
    private Context context;
    /**
     * Trimmed field values from the latest click; every click overwrites them, so they carry
     * nothing from one click to the next.
     */
    private String etPhones, etPhoneCodes;

    /**
     * The two overloads differ only by argument count: the one-argument form fires on send after a
     * valid number, and the two-argument form fires on next step after both fields pass.
     */
    public interface PriorityListener {
        /**
         * 发送验证码按钮
         * 回调刷新优先级 UI
         */
        public void refreshPriorityUI(String phone);

        /**
         * 下一步按钮
         * 回调刷新优先级 UI
         */
        public void refreshPriorityUI(String phone, String phoneCode);
    }


    public ShopVerificationCodeDialog(Context context, String sTitle, PriorityListener listener) {
        super(context, R.style.dialogTransparent);
        this.listener = listener;
        this.context = context;
        this.sTitle = sTitle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shop_verification_code);
        //允许弹出软键盘
        Window win = this.getWindow();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditTexts in the custom layout raise the soft
        // keyboard.
        win.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //实例化
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivDelete = (ImageView) findViewById(R.id.ivDelete);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etPhoneCode = (EditText) findViewById(R.id.etPhoneCode);
        tvNextStep = (TextView) findViewById(R.id.tvNextStep);
        tvSendTheVerificationCode = (TextView) findViewById(R.id.tvSendTheVerificationCode);

        //赋值
        tvTitle.setText(sTitle);

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tvSendTheVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etPhones = etPhone.getText().toString().trim();
                // A rejected number shows a toast and stops here, so no countdown starts and the
                // listener is not called.
                if (!CheckUtil.isMobileNO(etPhones)) {
                    ToastUtil.show(context, context.getString(R.string.string_phone), Toast.LENGTH_SHORT);
                    return;
                }
                // 发送验证码的时候 倒计时一分钟
                new CountDownTimerUtils(tvSendTheVerificationCode, 60000, 1000).start();
                // Called after the countdown has started, with the trimmed number only.
                listener.refreshPriorityUI(etPhones);
            }
        });

        tvNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etPhones = etPhone.getText().toString().trim();
                etPhoneCodes = etPhoneCode.getText().toString().trim();
                // The checks run in a fixed order and the first failure wins: number, then empty
                // code, then a code shorter than 4 characters. For example, a valid number with
                // code "123" gets the correct-code toast, while "1234" passes.
                if (!CheckUtil.isMobileNO(etPhones)) {
                    ToastUtil.show(context, context.getString(R.string.string_phone), Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(etPhoneCodes)) {
                    ToastUtil.show(context, context.getString(R.string.please_enter_verification_code), Toast.LENGTH_SHORT);
                    return;
                }
                if (etPhoneCodes.length() < 4) {
                    ToastUtil.show(context,context.getString(R.string.please_enter_correct_verification_code), Toast.LENGTH_SHORT);
                    return;
                }
                // Reached only when all three checks pass, and the dialog stays open after this
                // call.
                listener.refreshPriorityUI(etPhones, etPhoneCodes);
            }
        });

    }

    @Override
    public void show() {
        //设置宽度为屏宽、靠近屏幕底部。
        setCanceledOnTouchOutside(true);
        Window mWindow = getWindow();
        mWindow.setWindowAnimations(R.style.dialogstyle);    //添加动画
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // With the BOTTOM gravity applied below, y is an upward offset from the bottom edge, so
        // the dialog sits 20 px above it.
        lp.y = 20;//设置Dialog距离底部的距离
        //将属性设置给窗体
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0.5f;
        mWindow.setAttributes(lp);
        // FLAG_DIM_BEHIND makes dimAmount take effect, which darkens the content behind to half.
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        super.show();
        // After super.show() the attributes are read again and set to bottom gravity, full width
        // and wrap-content height. Zero decor padding lets the content span the whole width.
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(layoutParams);
    }
}
