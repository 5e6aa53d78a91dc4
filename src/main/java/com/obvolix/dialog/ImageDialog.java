/*
 * Presents a bottom sheet with two choices and a cancel entry, mapping the choices to numeric
 * codes for a PriorityListener. Every tap dismisses first; tex_0 then reports 1 and tex_10 reports
 * 2, while cancel and outside touches report nothing. show places the window at the bottom at full
 * width with a half-strength dim.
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

public class ImageDialog extends AlertDialog implements View.OnClickListener {
    private Context context;
    private PriorityListener listener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_album);
        // All three entries share this dialog's onClick, which tells them apart by view id.
        findViewById(R.id.tex_0).setOnClickListener(this);
        findViewById(R.id.tex_10).setOnClickListener(this);
        findViewById(R.id.tex_cancle).setOnClickListener(this);
    }

    /**
     * The listener stays null here. onClick skips it for tex_0 and tex_10 while it is null.
     */
    public ImageDialog(Context context) {
        super(context, R.style.dialogTransparent);
        this.context = context;
    }

    public ImageDialog(Context context, PriorityListener listener) {
        super(context, R.style.dialogTransparent);
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tex_0:
                dismiss();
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

    @Override
    public void show() {
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogstyle); //添加动画
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = 0;//设置Dialog距离底部的距离
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置窗口宽度占满

        // 将属性设置给窗体
        lp.dimAmount = 0.5f; //设置遮盖层为半透明黑色
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Gravity, height and padding are applied after super.show, on the window it has created.
        // The zero decor padding lets the sheet span the full width.
        super.show();
        //以下代码实现Dialog填满屏幕宽度
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;//参照相对父容器的位置gravity
        params.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度为屏幕宽度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度为自适应
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);//上下左右与相邻控件的间隔
        this.getWindow().setAttributes(params);
    }

    public interface PriorityListener {

        /**
         * Receives 1 or 2 from onClick. The dialog is already dismissed when this runs.
         */
        void refreshPriorityUI(int position);
    }
}
