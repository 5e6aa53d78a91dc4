/*
 * Shows a confirm dialog built from strings given to one of three constructors and applied to the
 * views in onCreate. The OK button closes the dialog and then calls the PriorityListener's
 * refreshPriorityUI, while the cancel button only closes it. show() sets outside-touch closing and
 * a dimmed window before showing, then stretches the window to fill its parent once shown.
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

public class CommonDialog extends Dialog {

    private String ok;// 确定
    private String cancle;// 取消
    private String message;// 消息
    private String title;// 大标题
    /**
     * Defaults to true, and only the third constructor changes it. It decides both outside-touch
     * closing in show() and whether the cancel button can appear.
     */
    private boolean whether_dissmiss = true;// 判断点击其他地方是否消失

    public CommonDialog(Context context, String message, String ok, String cancle, PriorityListener priorityListener) {
        super(context, R.style.dialogTransparent);
        this.message = message;
        this.ok = ok;
        this.cancle = cancle;
        listener = priorityListener;
    }

    public CommonDialog(Context context, String title, String message, String ok, String cancle, PriorityListener priorityListener) {
        super(context, R.style.dialogTransparent);
        this.title = title;
        this.message = message;
        this.ok = ok;
        this.cancle = cancle;
        listener = priorityListener;
    }

    /**
     * This constructor leaves title and cancle null, so the title and cancel button stay hidden
     * and only OK shows. Passing false also stops outside touches from closing the dialog.
     */
    public CommonDialog(Context context, boolean whether_dissmiss, String message, String ok,
                        PriorityListener priorityListener) {
        super(context, R.style.dialogTransparent);
        this.message = message;
        this.ok = ok;
        listener = priorityListener;
        this.whether_dissmiss = whether_dissmiss;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The views are filled here, so the constructor texts are read when the dialog is first
        // created, not on every show().
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);

        TextView tex_title = (TextView) findViewById(R.id.title);

        TextView tex_message = (TextView) findViewById(R.id.tex_message);
        tex_message.setText(message);

        TextView tex_ok = (TextView) findViewById(R.id.tex_ok);
        tex_ok.setText(ok);
        tex_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() runs before the callback, so refreshPriorityUI runs after the dialog
                // has started closing.
                dismiss();
                listener.refreshPriorityUI();
            }
        });

        final TextView tex_cancle = (TextView) findViewById(R.id.tex_cancle);
        tex_cancle.setText(cancle);
        tex_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if ("".equals(cancle)) {
            tex_cancle.setVisibility(View.GONE);
        } else {
            tex_cancle.setVisibility(View.VISIBLE);
        }

        // A null or empty title hides the title view instead of showing a blank line.
        if (title != null && !"".equals(title)) {
            tex_title.setVisibility(View.VISIBLE);
            tex_title.setText(title);
        } else {
            tex_title.setVisibility(View.GONE);
        }

        // This check runs last, so it decides the cancel button's final visibility, keeping it
        // hidden for a null or empty cancel text.
        if (whether_dissmiss && cancle != null && !"".equals(cancle)) {
            tex_cancle.setVisibility(View.VISIBLE);
        } else {
            tex_cancle.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        // Runs on every show(), applying the flag from the constructor.
        setCanceledOnTouchOutside(whether_dissmiss);// 设置点击Dialog外部任意区域关闭Dialog
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        // The vertical offset of 20 and a half-strength dim are set before showing.
        // FLAG_DIM_BEHIND is what makes dimAmount take effect.
        wl.y = 20;
        wl.dimAmount = 0.5f;
        dialogWindow.setAttributes(wl);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // The full-size width and height are applied after super.show(), on the attributes of the
        // shown window.
        super.show();
        // 设置宽度和高度
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.gravity = Gravity.CENTER;
        p.width = WindowManager.LayoutParams.FILL_PARENT;
        p.height = WindowManager.LayoutParams.FILL_PARENT;
        getWindow().setAttributes(p);
    }

    /**
     * Only the OK button calls it. Every constructor sets it.
     */
    private PriorityListener listener;// 回调函数实现界面刷新

    public interface PriorityListener {
        public void refreshPriorityUI();
    }
}
