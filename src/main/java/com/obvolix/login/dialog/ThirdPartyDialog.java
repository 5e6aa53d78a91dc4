/*
 * Unbind confirmation on the shared dialog_common layout. onCreate runs when the dialog is first
 * shown: it hides the title, sets the message and both button labels, wires the buttons and sizes
 * the window. With no determine action set, the confirm button only dismisses.
 */
package com.obvolix.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obvolix.R;

/**
 * 解除第三方账号绑定的确认框：确定按钮的动作由 setDetermineClick 设置（可在每次 show 前重新设置），
 * 取消按钮关闭弹框。
 */
public class ThirdPartyDialog extends Dialog {

    private View.OnClickListener determineClick;

    public ThirdPartyDialog(Context context) {
        super(context, R.style.dialogTransparent);
    }

    /**
     * 设置确定按钮的点击动作
     */
    public void setDetermineClick(View.OnClickListener determineClick) {
        this.determineClick = determineClick;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        // An outside tap cancels like the cancel button and never runs the determine action.
        setCanceledOnTouchOutside(true);

        findViewById(R.id.title).setVisibility(View.GONE);
        TextView texMessage = findViewById(R.id.tex_message);
        texMessage.setText(getContext().getString(R.string.third_party_unbind_tips));

        TextView texOk = findViewById(R.id.tex_ok);
        texOk.setText(getContext().getString(R.string.determine));
        // 点击时才读取监听，show 之后再设置的动作也会生效
        texOk.setOnClickListener(v -> {
            if (determineClick != null) {
                // The set action is not followed by dismiss, so a listener that wants the dialog
                // closed must call dismiss itself.
                determineClick.onClick(v);
            } else {
                dismiss();
            }
        });

        TextView texCancel = findViewById(R.id.tex_cancle);
        texCancel.setVisibility(View.VISIBLE);
        texCancel.setText(getContext().getString(R.string.share_option_cancel));
        texCancel.setOnClickListener(v -> dismiss());

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // 80% of the screen width: a 1080-pixel display gives 864 pixels.
            params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
            params.dimAmount = 0.5f;
            window.setAttributes(params);
            // FLAG_DIM_BEHIND is what makes the 0.5 dimAmount apply, darkening the screen behind
            // by half.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
