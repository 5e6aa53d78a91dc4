/*
 * Builds a choice dialog from chained setters that each return the same instance, with a title, a
 * message, an image or loading spinner, and an option row holding up to two buttons. The
 * constructor inflates the layout and caches the views, so the setters can be called before
 * show(). A Handler and one shared Runnable give an optional timed close: show() posts it when
 * auto-dismiss is on, and dismiss() removes it and then tells the optional listener. The submit
 * button can close the dialog after its handler runs, or leave it open.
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
 * 通用选择弹框
 */
public class CommonOptionDialog extends Dialog {

    /**
     * Delay in seconds before the dialog closes itself. autoCloseLoading multiplies it by 1000, so
     * 3 gives a 3000 ms post.
     */
    private int hideTime = 3;//dialog延时隐藏时间,单位：s

    /**
     * Only show() reads this, so set it before show() for it to apply to that showing.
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

    public CommonOptionDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_common_option);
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
     * cancel a pending close.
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
        // Clearing any pending close first makes each show() restart the full 3 s countdown
        // instead of adding a second close.
        removeAutoCloseLoading();
        mHandler.postDelayed(mRunnableLoading, hideTime * 1000);
    }

    /**
     * 点击取消时的处理操作
     */
    private void invokeCancelListenerAndDismiss(View.OnClickListener listener, View v) {
        // The caller's handler runs first, then dismiss() clears the timer and tells the listener.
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

    public CommonOptionDialog setListener(AlertDialogListener listener) {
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

    public CommonOptionDialog setAutoDismiss(boolean autoDismiss) {
        isAutoDismiss = autoDismiss;
        return this;
    }

    public CommonOptionDialog setImg(@DrawableRes int resId) {
        setImg(resId, View.VISIBLE);
        return this;
    }

    public CommonOptionDialog setImg(@DrawableRes int resId, int visibility) {
        hideLoadingView();
        // A negative id skips setImageResource and only changes visibility, as showLoadingView
        // does with -1. Every call also hides the spinner.
        if (resId >= 0) {
            mIvImg.setImageResource(resId);
        }
        mIvImg.setVisibility(visibility);
        return this;
    }

    private void hideLoadingView() {
        setProgressBar(View.GONE);
    }

    public CommonOptionDialog setTitle(String title) {
        setTitle(title, View.VISIBLE);
        return this;
    }

    public CommonOptionDialog setTitle(String title, int visibility) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(visibility);
        return this;
    }

    public CommonOptionDialog setContent(String content) {
        setContent(content, View.VISIBLE);
        return this;
    }

    public CommonOptionDialog setContent(String content, int visibility) {
        mTvContent.setText(content);
        mTvContent.setVisibility(visibility);
        return this;
    }

    /**
     * This can hide the whole option row after buttons are set, but a later setBtnCancel or
     * setBtnSubmit makes it visible again.
     */
    public CommonOptionDialog setBtnOptionVisibility(int visibility) {
        mLlOption.setVisibility(visibility);
        return this;
    }

    public CommonOptionDialog setBtnCancel(String title, View.OnClickListener onClickListener) {
        mBtnCancel.setText(title);
        mBtnCancel.setVisibility(View.VISIBLE);
        mLlOption.setVisibility(View.VISIBLE);
        if (onClickListener != null) {
            mBtnCancel.setOnClickListener(v -> invokeCancelListenerAndDismiss(onClickListener, v));
        }
        return this;
    }

    public CommonOptionDialog setBtnSubmit(String title, View.OnClickListener onClickListener) {
        mBtnSubmit.setText(title);
        mBtnSubmit.setVisibility(View.VISIBLE);
        mLlOption.setVisibility(View.VISIBLE);
        if (onClickListener != null) {
            mBtnSubmit.setOnClickListener(v -> invokeSubmitListenerAndDismiss(onClickListener, v));
        }
        return this;
    }

    /**
     * The listener is attached without the dismissing wrapper, so a submit click leaves the dialog
     * open until the caller dismisses it. It replaces any handler an earlier setBtnSubmit
     * attached.
     */
    public CommonOptionDialog setBtnSubmitNoDismiss(String title, View.OnClickListener onClickListener) {
        mBtnSubmit.setText(title);
        mBtnSubmit.setVisibility(View.VISIBLE);
        mLlOption.setVisibility(View.VISIBLE);
        if (onClickListener != null) {
            mBtnSubmit.setOnClickListener(onClickListener);
        }
        return this;
    }

    public CommonOptionDialog setProgressBar(int visibility) {
        mPbLoading.setVisibility(visibility);
        return this;
    }

    public CommonOptionDialog showLoading() {
        showLoadingView();
        return this;
    }

    private void showLoadingView() {
        setImg(-1, View.GONE);
        setProgressBar(View.VISIBLE);
        // Loading mode blocks back-key cancel, and a later setImg does not undo this, so call
        // setCancelableState to restore it.
        setCancelable(false);
    }

    public CommonOptionDialog setCancelableState(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }
}
