/*
 * Bottom-anchored, full-width dialog with a confirm view and a cancel view. Confirm dismisses the
 * dialog and then calls the listener's refreshPriorityUI(); cancel only dismisses. onCreate binds
 * the two views. show() sets the animation, dim and width before super.show(), then sets bottom
 * gravity, wrap height and zero decor padding afterwards.
 */
package com.obvolix.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obvolix.R;

/**
 * 保存图片弹出框
 */

public class PicturePreservationDialog extends AlertDialog {

    private TextView tvPicturePreservation,tvCancle;

    private Context context;

    /**
     * Supplied at construction and called only from the confirm click; the cancel path never
     * reaches it.
     */
    private PriorityListener listener;

    public PicturePreservationDialog(Context context, PriorityListener listener) {
        super(context, R.style.dialogTransparent);
        this.listener = listener;
        this.context = context;
    }

    public interface PriorityListener {
        public void refreshPriorityUI();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picture_preservation);

        tvPicturePreservation =  findViewById(R.id.tvPicturePreservation);
        tvCancle =  findViewById(R.id.tvCancle);

        tvPicturePreservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so whatever the listener shows is
                // not covered by this sheet.
                dismiss();
                listener.refreshPriorityUI();
            }
        });

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void show() {
        // Dim amount 0.5 and FLAG_DIM_BEHIND darken the screen behind the sheet; wl.y of 0 adds no
        // vertical offset.
        setCanceledOnTouchOutside(true);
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
        super.show();
        // 将属性设置给窗体
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;// 底部
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;// 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;// 高度
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }

}
