/*
 * Builds a centered confirm dialog with an optional title, an optional message, an OK button and
 * an optional cancel button. Each button dismisses the dialog and then calls its own method on
 * PriorityListener. Empty or null texts hide their views, and show() sets outside-touch
 * cancelling, a vertical offset and a dimmed background before displaying the window.
 */
package com.obvolix.util.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obvolix.R;

public class CenterPopup extends AlertDialog {

    private String message;
    private String title;
    private String ok;
    private String cancle;
    private PriorityListener listener;
    /**
     * Defaults to true, so tapping outside closes the dialog unless a constructor taking this flag
     * passes false.
     */
    private boolean whetherDismiss = true;

    public interface PriorityListener {
        void refreshPriorityUI();

        void cancel();
    }

    public CenterPopup(Context context, String message, String ok, String cancle, PriorityListener listener) {
        super(context, R.style.dialogTransparent);
        this.message = message;
        this.ok = ok;
        this.cancle = cancle;
        this.listener = listener;

    }

    public CenterPopup(Context context, String title, String message, String ok, String cancle, PriorityListener listener) {
        super(context, R.style.dialogTransparent);
        this.title = title;
        this.message = message;
        this.ok = ok;
        this.cancle = cancle;
        this.listener = listener;

    }

    /**
     * No cancel text is given here, so the cancel button is always hidden.
     */
    public CenterPopup(Context context, boolean whetherDismiss, String message, String ok, PriorityListener listener) {
        super(context, R.style.dialogTransparent);
        this.message = message;
        this.ok = ok;
        this.listener = listener;
        this.whetherDismiss = whetherDismiss;

    }

    public CenterPopup(Context context, boolean whetherDismiss, String title, String message, String ok, String cancle, PriorityListener listener) {
        super(context, R.style.dialogTransparent);
        this.title = title;
        this.whetherDismiss = whetherDismiss;
        this.message = message;
        this.ok = ok;
        this.cancle = cancle;
        this.listener = listener;

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_two);
        TextView title = findViewById(R.id.title);
        TextView tex_message = findViewById(R.id.tex_message);
        TextView tex_ok = findViewById(R.id.tex_ok);
        tex_ok.setText(ok);
        tex_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then calls the listener; a null listener throws here on the
                // first tap.
                dismiss();
                listener.refreshPriorityUI();
            }
        });
        TextView tex_cancle = findViewById(R.id.tex_cancle);
        tex_cancle.setText(cancle);
        tex_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.cancel();
            }
        });
        // A null or empty cancel text hides the cancel button.
        if(cancle == null || "".equals(cancle)){
            tex_cancle.setVisibility(View.GONE);
        }else {
            tex_cancle.setVisibility(View.VISIBLE);
        }
        // The two constructors without a title leave it null, so the title view is hidden for
        // them.
        if (this.title == null || "".equals(this.title)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(this.title);
        }
        if (message == null || "".equals(this.message)) {
            tex_message.setVisibility(View.GONE);
        } else {
            tex_message.setVisibility(View.VISIBLE);
            tex_message.setText(this.message);
        }
    }

    @Override
    public void show() {
        // Applied on each show, so the flag set at construction decides whether an outside tap
        // closes the dialog.
        setCanceledOnTouchOutside(whetherDismiss);//点击屏幕外侧是否取消dislog
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Moves the window 20 px from its gravity position before the dim settings are applied.
        lp.y = 20;
        lp.dimAmount = 0.5f;//背景变暗程度
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);// 设置dimAmount有效
        super.show();
    }
}
