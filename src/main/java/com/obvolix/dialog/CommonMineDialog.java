/*
 * Builds a personal-center dialog with a close icon, a title, a message and up to two buttons, set
 * up through chained setters that return this. The constructor inflates the layout, caches the
 * views, makes the window background transparent, allows outside-touch closing and wires the close
 * icon. Each button wrapper runs the caller's handler and then dismisses, while the close icon
 * only dismisses. There is no timed close and no dismiss listener here.
 */
package com.obvolix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvolix.R;

/**
 * 个人中心dialog
 */
public class CommonMineDialog extends Dialog {
    private TextView mBtnCancel;
    private TextView mBtnSubmit;
    private ImageView mIvClose;
    private LinearLayout mLlOption;
    private TextView mTvContent;
    private TextView mTvTitle;

    public CommonMineDialog(@NonNull Context context) {
        super(context, R.style.dialogTransparent);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_common_mine);
        Window window = getWindow();
        // The null check guards both outside-touch closing and the transparent background, so
        // without a window neither is applied.
        if (window != null) {
            setCanceledOnTouchOutside(true);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        mIvClose = findViewById(R.id.iv_dialog_close);
        mTvTitle = findViewById(R.id.tv_dialog_title);
        mTvContent = findViewById(R.id.tv_dialog_content);
        mLlOption = findViewById(R.id.ll_dialog_option);
        mBtnCancel = findViewById(R.id.tv_dialog_cancel);
        mBtnSubmit = findViewById(R.id.tv_dialog_submit);
        // The close icon is wired here, apart from the buttons, so it closes the dialog even when
        // no button is set.
        mIvClose.setOnClickListener(v -> onCloseClicked(v));
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    /**
     * 点击取消时的处理操作
     */
    private void invokeCancelListenerAndDismiss(View.OnClickListener listener, View v) {
        // The caller's handler runs while the dialog is still showing, and the dialog closes after
        // it.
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
        // Only delegates to the superclass, with no timer or listener to clear.
        super.dismiss();
    }

    public CommonMineDialog setTitle(String title) {
        setTitle(title, View.VISIBLE);
        return this;
    }

    public CommonMineDialog setTitle(String title, int visibility) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(visibility);
        return this;
    }

    public CommonMineDialog setContent(String content) {
        setContent(content, View.VISIBLE);
        return this;
    }

    public CommonMineDialog setContent(String content, int visibility) {
        mTvContent.setText(content);
        mTvContent.setVisibility(visibility);
        return this;
    }

    public CommonMineDialog setBtnCancel(String title, View.OnClickListener onClickListener) {
        mBtnCancel.setText(title);
        mBtnCancel.setVisibility(View.VISIBLE);
        // Setting either button makes the option row visible. With a null listener, this call
        // attaches no click handler and leaves any earlier one in place.
        mLlOption.setVisibility(View.VISIBLE);
        if (onClickListener != null) {
            mBtnCancel.setOnClickListener(v -> invokeCancelListenerAndDismiss(onClickListener, v));
        }
        return this;
    }

    public CommonMineDialog setBtnSubmit(String title, View.OnClickListener onClickListener) {
        mBtnSubmit.setText(title);
        mBtnSubmit.setVisibility(View.VISIBLE);
        mLlOption.setVisibility(View.VISIBLE);
        if (onClickListener != null) {
            mBtnSubmit.setOnClickListener(v -> invokeSubmitListenerAndDismiss(onClickListener, v));
        }
        return this;
    }

    public CommonMineDialog setCancelableState(boolean cancelable) {
        // Passing false blocks back-key cancel only. The close icon and the buttons still call
        // dismiss() directly.
        setCancelable(cancelable);
        return this;
    }
}
