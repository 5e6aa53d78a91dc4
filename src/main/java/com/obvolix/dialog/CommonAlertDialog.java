/*
 * Builds an alert dialog from chained setters that each return the same instance, and shows a
 * title, a message, an image or loading spinner, and up to two buttons. The constructor inflates
 * the layout and caches every view, so the setters can be called before show(). A Handler and one
 * shared Runnable give an optional timed close: show() posts it when auto-dismiss is on, and
 * dismiss() removes it and then tells the optional listener. Each button wrapper runs the caller's
 * click handler first and then closes the dialog.
 */
package com.obvolix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.obvolix.R;

/**
 * 通用提示弹框
 *
 */
public class CommonAlertDialog extends Dialog {

    /**
     * Delay in seconds before the dialog closes itself. autoCloseLoading multiplies it by 1000, so
     * 2 gives a 2000 ms post.
     */
    private int hideTime = 2;//dialog延时隐藏时间,单位：s

    /**
     * Only show() reads this, so set it through setAutoDismiss before show() for it to apply to
     * that showing.
     */
    private boolean isAutoDismiss = false;//是否自动隐藏

    private TextView mBtnCancel;
    private TextView mBtnSubmit;
    private ImageView mIvImg;
    private LinearLayout mLlOption;
    private ProgressBar mPbLoading;
    private TextView mTvContent;
    private TextView mTvTitle;

    private AlertDialogListener mListener;

    public CommonAlertDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_common_alert);
        mPbLoading = findViewById(R.id.pb_dialog_loading);
        mIvImg = findViewById(R.id.iv_dialog_img);
        mTvTitle = findViewById(R.id.tv_dialog_title);
        mTvContent = findViewById(R.id.tv_dialog_content);
        mLlOption = findViewById(R.id.ll_dialog_option);
        mBtnCancel = findViewById(R.id.tv_dialog_cancel);
        mBtnSubmit = findViewById(R.id.tv_dialog_submit);
    }

    private Handler mHandler = new Handler();
    /**
     * Posting and removing use this same Runnable instance, which is what lets removeCallbacks
     * find and cancel a pending close.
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
        // Clearing any pending close first makes repeated show() calls restart the countdown
        // instead of stacking closes. For example, showing at 0 s and again at 1 s closes the
        // dialog at 3 s, not at 2 s.
        removeAutoCloseLoading();
        mHandler.postDelayed(mRunnableLoading, hideTime * 1000);
    }

    /**
     * 点击取消时的处理操作
     */
    private void invokeCancelListenerAndDismiss(View.OnClickListener listener, View v) {
        // The caller's handler runs while the dialog is still showing, and the listener's
        // onDismiss fires after it.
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

    public CommonAlertDialog setListener(AlertDialogListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void show() {
        try {
            // If super.show() throws, the exception is printed and swallowed, and the timer below
            // is never posted.
            super.show();
            if (isAutoDismiss) {
                //hideTime秒后隐藏dialog，每次显示都重新计时
                autoCloseLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CommonAlertDialog setAutoDismiss(boolean autoDismiss) {
        isAutoDismiss = autoDismiss;
        return this;
    }

    public CommonAlertDialog setImg(@DrawableRes int resId) {
        setImg(resId, View.VISIBLE);
        return this;
    }

    public CommonAlertDialog setImg(@DrawableRes int resId, int visibility) {
        hideLoadingView();
        // A negative id skips setImageResource and only changes visibility, which is how
        // showLoadingView hides the image with -1. Every call also hides the spinner, so this path
        // never shows the image and the spinner together.
        if (resId >= 0) {
            mIvImg.setImageResource(resId);
        }
        mIvImg.setVisibility(visibility);
        return this;
    }

    private void hideLoadingView() {
        setProgressBar(View.GONE);
    }

    public CommonAlertDialog setTitle(String title) {
        setTitle(title, View.VISIBLE);
        return this;
    }

    public CommonAlertDialog setTitle(String title, int visibility) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(visibility);
        return this;
    }

    public CommonAlertDialog setContent(String content) {
        setContent(content, View.VISIBLE);
        return this;
    }

    public CommonAlertDialog setContent(String content, int visibility) {
        mTvContent.setText(content);
        mTvContent.setVisibility(visibility);
        return this;
    }

    public CommonAlertDialog setBtnCancel(String title, View.OnClickListener onClickListener) {
        mBtnCancel.setText(title);
        mBtnCancel.setVisibility(View.VISIBLE);
        mLlOption.setVisibility(View.VISIBLE);
        // With a null listener the text and visibility still change, but this call attaches no
        // click handler and leaves any earlier one in place.
        if (onClickListener != null) {
            mBtnCancel.setOnClickListener(v -> invokeCancelListenerAndDismiss(onClickListener, v));
        }
        return this;
    }

    public CommonAlertDialog setBtnSubmit(String title, View.OnClickListener onClickListener) {
        mBtnSubmit.setText(title);
        mBtnSubmit.setVisibility(View.VISIBLE);
        mLlOption.setVisibility(View.VISIBLE);
        if (onClickListener != null) {
            mBtnSubmit.setOnClickListener(v -> invokeSubmitListenerAndDismiss(onClickListener, v));
        }
        return this;
    }

    public CommonAlertDialog setProgressBar(int visibility) {
        mPbLoading.setVisibility(visibility);
        return this;
    }

    public CommonAlertDialog showLoading() {
        showLoadingView();
        return this;
    }

    private void showLoadingView() {
        setImg(-1, View.GONE);
        setProgressBar(View.VISIBLE);
        // Loading mode blocks back-key cancel. A later setImg hides the spinner but does not undo
        // this, so call setCancelableState to restore it.
        setCancelable(false);
    }

    public CommonAlertDialog setCancelableState(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

}
