/*
 * Presents a bottom payment-password dialog that shows a channel name and an amount from its
 * arguments, and forwards the finished password to a callback. onCreateDialog builds and sizes the
 * window. initView then fills the texts, wires the password field and the close icon, and
 * schedules the keyboard to open 100 ms later. The callback must be set with setPaySuccessCallBack
 * before the password is completed, or the password goes nowhere.
 */
package com.obvolix.dialog.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obvolix.R;

public class PayFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Argument keys read in initView. A missing key gives null, which setText shows as empty text.
     */
    public static final String EXTRA_CONTENT = "pay_channel";
    public static final String PAY_MONEY = "pay_money";

    private PayPwdView.InputCallBack inputCallBack;
    private PasswordEditText mPasswordEditText;

    private void initView(Dialog dialog) {

        Bundle bundle = getArguments();

        // With no arguments at all, both texts keep whatever the layout defines.
        if (bundle != null) {
            TextView mTvContent = (TextView) dialog.findViewById(R.id.tv_content);
            TextView mTvPayMoney = (TextView) dialog.findViewById(R.id.pay_money);
            String payChannelName = bundle.getString(EXTRA_CONTENT);
            String mPayMoney = bundle.getString(PAY_MONEY);
            mTvContent.setText(payChannelName);
            mTvPayMoney.setText(mPayMoney);
        }

        mPasswordEditText = (PasswordEditText) dialog.findViewById(R.id.passwordEdt);
        mPasswordEditText.setPasswordFullListener(new PasswordEditText.PasswordFullListener() {
            @Override
            public void passwordFull(String password) {
                // Null-checked, so a dialog opened without a callback ignores the completed
                // password.
                if (inputCallBack != null) {
                    inputCallBack.onInputFinish(password);
                }
            }
        });

        dialog.findViewById(R.id.iv_close).setOnClickListener(this);
        //输入框获得焦点
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 100 ms later on the thread that built the dialog, so focus is requested
                // after the dialog has been created.
                showSoftInputFromWindow();
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(getActivity(), R.style.BottomDialog);  //dialog样式
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.fragment_pay);     //Dialog布局
        mDialog.setCanceledOnTouchOutside(false);          //外部点击不取消

        Window mWindow = mDialog.getWindow();
        mWindow.setWindowAnimations(R.style.AnimBottom);    //添加动画
        mWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = mWindow.getAttributes();           //重新设置宽高
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The window fills the screen, and the visible panel width is set separately below.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        mWindow.setAttributes(lp);

        LinearLayout linearLayout = (LinearLayout) mDialog.findViewById(R.id.l_package); //宽度为屏宽的75%
        RelativeLayout.LayoutParams paramss = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        // The panel is 75% of the screen width, truncated to an int: a 1080 px screen gives 810
        // px. The cast requires l_package to sit inside a RelativeLayout.
        paramss.width = (int) (getActivity().getResources().getDisplayMetrics().widthPixels * 0.75);
        linearLayout.setLayoutParams(paramss);

        // Runs after setContentView, so the views it looks up already exist.
        initView(mDialog);

        return mDialog;
    }

    public void setPaySuccessCallBack(PayPwdView.InputCallBack inputCallBack) {
        this.inputCallBack = inputCallBack;
    }

    /**
     * 让输入框获得焦点
     */
    public void showSoftInputFromWindow() {
        // The field stays null until initView has run, so an earlier call does nothing.
        if (mPasswordEditText != null) {
            //强制获取焦点
            mPasswordEditText.setFocusable(true);
            mPasswordEditText.setFocusableInTouchMode(true);
            //请求焦点
            mPasswordEditText.requestFocus();
            //获取输入法
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(mPasswordEditText, 1);
        }
    }


}
