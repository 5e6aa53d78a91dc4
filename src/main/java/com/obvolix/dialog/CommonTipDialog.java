/*
 * Builds a tip dialog from chained setters that return this, with a title, a message and up to two
 * buttons. Setting the cancel button also shows the divider between the buttons. A Handler and one
 * shared Runnable give an optional timed close after 3 s: show() posts it when auto-dismiss is on,
 * and dismiss() removes it and then tells the optional listener. Each button wrapper runs the
 * caller's handler and then closes the dialog.
 */
package com.obvolix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvolix.R;

/**
 * 通用提示
 */
public class CommonTipDialog extends Dialog {

    /**
     * Delay in seconds before the dialog closes itself, turned into 3000 ms by autoCloseLoading.
     */
    private int hideTime = 3;//dialog延时隐藏时间,单位：s

    private boolean isAutoDismiss = false;//是否自动隐藏

    private TextView mBtnCancel;
    private TextView mBtnSubmit;
    private AlertDialogListener mListener;
    private TextView mTvContent;
    private TextView mTvTitle;
    /**
     * Only setBtnCancel changes this divider, so with the submit button alone it keeps the
     * visibility the layout gives it.
     */
    private View mVOptionLine;

    public CommonTipDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_common_tip);
        mTvTitle = findViewById(R.id.tv_dialog_title);
        mTvContent = findViewById(R.id.tv_dialog_content);
        mBtnSubmit = findViewById(R.id.tv_dialog_submit);
        mBtnCancel = findViewById(R.id.tv_dialog_cancel);
        mVOptionLine = findViewById(R.id.v_dialog_option_line);
    }

    private Handler mHandler = new Handler();
    /**
     * Posting and removing use this same Runnable instance, so removeCallbacks can cancel a close
     * that has not run yet.
     */
    private Runnable mRunnableLoading = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private void removeAutoCloseLoading() {
        if (mHandler == null) {
            return;
        }
        mHandler.removeCallbacks(mRunnableLoading);
    }

    private void autoCloseLoading() {
        // Clearing any pending close first makes each show() restart the countdown instead of
        // stacking closes.
        removeAutoCloseLoading();
        mHandler.postDelayed(mRunnableLoading, hideTime * 1000);
    }

    /**
     * 点击取消时的处理操作
     */
    private void invokeCancelListenerAndDismiss(View.OnClickListener listener, View v) {
        listener.onClick(v);
        dismiss();
    }

    /**
     * 点击确定时的处理操作
     */
    private void invokeSubmitListenerAndDismiss(View.OnClickListener listener, View v) {
        listener.onClick(v);
        dismiss();
    }

    @Override
    public void dismiss() {
        // The button wrappers and the timed Runnable both end here, so the pending timer is
        // cleared and the listener is told after the window closes.
        super.dismiss();
        removeAutoCloseLoading();
        if (mListener != null)
            mListener.onDismiss();
    }

    public interface AlertDialogListener {

        void onDismiss();
    }

    public CommonTipDialog setListener(AlertDialogListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void show() {
        // There is no try/catch here, so an exception from super.show() reaches the caller and the
        // timer is not posted.
        super.show();
        if (isAutoDismiss) {
            //hideTime秒后隐藏dialog，每次显示都重新计时
            autoCloseLoading();
        }
    }

    public CommonTipDialog setAutoDismiss(boolean autoDismiss) {
        isAutoDismiss = autoDismiss;
        return this;
    }

    public CommonTipDialog setTitle(String title) {
        setTitle(title, View.VISIBLE);
        return this;
    }

    public CommonTipDialog setTitle(String title, int visibility) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(visibility);
        return this;
    }

    public CommonTipDialog setContent(String content) {
        setContent(content, View.VISIBLE);
        return this;
    }

    public CommonTipDialog setContent(String content, int visibility) {
        mTvContent.setText(content);
        mTvContent.setVisibility(visibility);
        return this;
    }

    public CommonTipDialog setBtnCancel(String title, View.OnClickListener onClickListener) {
        mBtnCancel.setText(title);
        mBtnCancel.setVisibility(View.VISIBLE);
        // The divider appears only together with the cancel button, and unlike the other dialogs
        // there is no option row to toggle.
        mVOptionLine.setVisibility(View.VISIBLE);
        if (onClickListener != null) {
            mBtnCancel.setOnClickListener(v -> invokeCancelListenerAndDismiss(onClickListener, v));
        }
        return this;
    }

    public CommonTipDialog setBtnSubmit(String title, View.OnClickListener onClickListener) {
        mBtnSubmit.setText(title);
        mBtnSubmit.setVisibility(View.VISIBLE);
        // With a null listener, this call attaches no click handler and leaves any earlier one in
        // place.
        if (onClickListener != null) {
            mBtnSubmit.setOnClickListener(v -> invokeSubmitListenerAndDismiss(onClickListener, v));
        }
        return this;
    }

    public CommonTipDialog setCancelableState(boolean cancelable) {
        // Passing false blocks back-key cancel, while the buttons and the timed close still call
        // dismiss() directly.
        setCancelable(cancelable);
        return this;
    }
}
