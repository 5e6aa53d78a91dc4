/*
 * Shows a centred confirm dialog with a message, an OK button, an optional cancel button and an
 * optional title, and forwards taps to a PriorityListener. Of the three constructors, only the
 * second sets a title, and only the third takes a flag and leaves the cancel text unset. That
 * flag, whether_dissmiss, decides both whether an outside touch cancels the dialog and whether the
 * cancel button may appear. Each button calls the listener before dismissing, so the listener must
 * not be null.
 */
package com.obvolix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obvolix.R;

public class NewCommonDialog extends Dialog {

    private PriorityListener listener;
    private String ok, cancle, message, title;
    private boolean whether_dissmiss = true;

    public NewCommonDialog(Context context, String message, String ok, String cancle, PriorityListener listener) {
        super(context, R.style.dialogTransparent);
        this.message = message;
        this.ok = ok;
        this.cancle = cancle;
        this.listener = listener;
    }

    public NewCommonDialog(Context context, String title, String message, String ok, String cancle, PriorityListener listener) {
        super(context, R.style.dialogTransparent);
        this.title = title;
        this.message = message;
        this.ok = ok;
        this.cancle = cancle;
        this.listener = listener;
    }

    /**
     * Leaves cancle null, so the cancel button is hidden whatever the flag is. Passing false also
     * stops outside touches from closing the dialog.
     */
    public NewCommonDialog(Context context, boolean whether_dissmiss, String message, String ok, PriorityListener listener) {
        super(context, R.style.dialogTransparent);
        this.message = message;
        this.ok = ok;
        this.listener = listener;
        this.whether_dissmiss = whether_dissmiss;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        TextView title = findViewById(R.id.title);
        TextView tex_message = findViewById(R.id.tex_message);
        tex_message.setText(message);
        TextView tex_ok = findViewById(R.id.tex_ok);
        tex_ok.setText(ok);
        tex_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before dismiss, so the listener acts while the dialog is still showing.
                listener.refreshPriorityUI();
                dismiss();
            }
        });
        TextView tex_cancle = findViewById(R.id.tex_cancle);
        tex_cancle.setText(cancle);
        tex_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancel();
                dismiss();
            }
        });
        // An empty string hides the button here. The last check below also hides it for null.
        if ("".equals(cancle)) {
            tex_cancle.setVisibility(View.GONE);
        } else {
            tex_cancle.setVisibility(View.VISIBLE);
        }

        // A null or empty title hides the title view. The second constructor is the only one that
        // sets it.
        if (this.title == null || "".equals(this.title)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(this.title);
        }

        // This runs last. A null or empty cancel text keeps the button hidden; otherwise its
        // visibility follows whether_dissmiss. That value is true unless the third constructor
        // passes false.
        if (whether_dissmiss) {
            tex_cancle.setVisibility(cancle == null || "".equals(cancle) ? View.GONE : View.VISIBLE);
        } else {
            tex_cancle.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        // Outside touches cancel the dialog only when whether_dissmiss is true. A cancel made this
        // way calls neither listener method.
        setCanceledOnTouchOutside(whether_dissmiss);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = 20;//设置Dialog的纵向偏移

    /*
       将属性设置给窗体
     */
        lp.dimAmount = 0.5f; //设置遮盖层为半透明黑色
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        super.show();
        //以下代码使对话框占满屏幕
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // These are set after super.show, so the live window then covers the screen in both
        // directions.
        params.gravity = Gravity.CENTER;//参照相对父容器的位置gravity
        params.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度为屏幕宽度
        params.height = WindowManager.LayoutParams.MATCH_PARENT;//高度为屏幕高度
        this.getWindow().setAttributes(params);
    }


    public interface PriorityListener {

        /**
         * Called by the cancel button, which is visible only when the cancel text is non-empty and
         * whether_dissmiss is true.
         */
        void cancel();

        /**
         * 当点击确定按钮时触发该方法
         *
         */
        void refreshPriorityUI();
    }
}
