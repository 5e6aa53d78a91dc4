/*
 * Bottom-anchored, full-width picker with two choices and a cancel view. onCreate sets the layout,
 * animation, dim and bottom placement, then registers this dialog as the click listener for all
 * three views. onClick dismisses on any of them and reports 1 for tex_0 or 2 for tex_10 to the
 * listener; cancel reports nothing.
 */
package com.obvolix.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obvolix.R;

public class SelectPictureDialog extends AlertDialog implements
        android.view.View.OnClickListener {

    private Context context;

    private PriorityListener listener;

    /**
     * With this constructor the listener stays null, so the choices only dismiss because onClick
     * checks for null.
     */
    public SelectPictureDialog(Context context) {
        super(context, R.style.dialogTransparent);
        this.context = context;
    }

    public SelectPictureDialog(Context context, PriorityListener listener) {
        super(context, R.style.dialogTransparent);
        this.listener = listener;
        this.context = context;
    }

    public interface PriorityListener {
        public void refreshPriorityUI(int i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image);

        setCanceledOnTouchOutside(true);
        // Window setup is done here after setContentView rather than in show(), so it is applied
        // once when the dialog is created.
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams wl = window.getAttributes();
        // 根据x，y坐标设置窗口需要显示的位置
        wl.y = 0; // x小于0左移，大于0右移；y小于0上移，大于0下移
        wl.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
        wl.dimAmount = 0.5f; // 黑暗度
        window.setAttributes(wl);
        // 背景变暗
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // 将属性设置给窗体
        android.view.WindowManager.LayoutParams lp = getWindow()
                .getAttributes();
        lp.gravity = Gravity.BOTTOM;// 底部
        lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;// 宽度
        lp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;// 高度
        // Zero decor padding lets the sheet reach both screen edges at full width.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);


        findViewById(R.id.tex_0).setOnClickListener(this);
        findViewById(R.id.tex_10).setOnClickListener(this);
//       取消
        findViewById(R.id.tex_cancle).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tex_0:
                dismiss();
                // Choice codes: 1 for tex_0, 2 for tex_10. dismiss() runs before the callback in
                // both cases.
                if (listener != null) listener.refreshPriorityUI(1);

                break;
            case R.id.tex_10:
                dismiss();
                if (listener != null) listener.refreshPriorityUI(2);

                break;
            case R.id.tex_cancle:
                dismiss();

                break;
        }

    }

    /**
     * Delegates unchanged; all window setup happens in onCreate.
     */
    @Override
    public void show() {
        super.show();
    }

}
