/*
 * Centered notice dialog whose text and icon are chosen by the int passed to the constructor. It
 * cannot be cancelled by Back or an outside touch, so the tvSure button is the only way to close
 * it. That button closes the dialog and then calls PriorityListener.refreshPriorityUI(true).
 */
package com.obvolix.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvolix.R;

/**
 * 中间提示对话框
 */
public class CenterDialog extends AlertDialog {
    private Context context;
    private TextView tvSure, tvContent;
    private ImageView ivCheck;

    /**
     * 1 shows the shop_pass text with the check_sucess image, 4 shows the under_review text and
     * image, and any other value keeps whatever the layout defines.
     */
    private int sContent;
    private PriorityListener listener;


    public CenterDialog(Context context, int sContent, PriorityListener listener) {
        super(context, R.style.dialogTransparent);

        this.context = context;
        this.listener = listener;
        this.sContent = sContent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_center);

        tvSure = findViewById(R.id.tvSure);
        tvContent = findViewById(R.id.tvContent);
        ivCheck = findViewById(R.id.ivCheck);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs. The listener must be non-null or the
                // tap throws after the dialog has closed.
                dismiss();
                listener.refreshPriorityUI(true);
            }
        });

        if (sContent == 1) {
            tvContent.setText(getContext().getResources().getString(R.string.shop_pass));
            Drawable drawable = context.getResources().getDrawable(R.mipmap.check_sucess);
            ivCheck.setBackgroundDrawable(drawable);
        } else if (sContent == 4) {
            tvContent.setText(getContext().getResources().getString(R.string.under_review));
            Drawable drawable = context.getResources().getDrawable(R.mipmap.under_review);
            ivCheck.setBackgroundDrawable(drawable);
        }
    }

    public interface PriorityListener {
        public void refreshPriorityUI(boolean isClose);
    }


    @Override
    public void show() {
        // With both set to false, the listener call from tvSure is the only way out of this
        // dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.dialogstyle);  //添加动画
        WindowManager.LayoutParams wl = window.getAttributes();
        // The y offset, width and dim are set before super.show(). Center gravity, wrap height and
        // 16-pixel side padding are applied afterwards, once the content view exists.
        wl.y = 20;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.dimAmount = 0.5f;    //背景变暗程度
        window.setAttributes(wl);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        super.show();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().getDecorView().setPadding(16, 0, 16, 0);
        this.getWindow().setAttributes(params);
    }
}
