package com.obvolix.dialog.pay;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 支付密码控件：在 PasswordEditText 的 6 位密码框之上，输满 6 位时通过 InputCallBack 交出密码
 * （支付页实现 InputCallBack，通过 PayFragment.setPaySuccessCallBack 接收）。
 */
public class PayPwdView extends PasswordEditText {

    private InputCallBack inputCallBack;

    public interface InputCallBack {
        void onInputFinish(String password);
    }

    public PayPwdView(Context context) {
        this(context, null);
    }

    public PayPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPasswordFullListener(password -> {
            if (inputCallBack != null) {
                inputCallBack.onInputFinish(password);
            }
        });
    }

    public void setInputCallBack(InputCallBack inputCallBack) {
        this.inputCallBack = inputCallBack;
    }

    /**
     * 清空已输入的密码
     */
    public void clearResult() {
        setText("");
    }
}
