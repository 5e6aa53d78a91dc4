/*
 * Shows a centered message dialog whose text is the string passed to the constructor. The close
 * icon and the confirm button both just dismiss it. show() sets the animation, full width and zero
 * dim before showing, then applies centered gravity and wrap-content height with side padding.
 */
package com.obvolix.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvolix.R;

public class StoreSettlementDialog extends AlertDialog {

    private String sTitle;
    private Context context;
    private TextView tvCont,tvSure;
    private ImageView ivDelete;

    public StoreSettlementDialog(Context context,String sTitle) {
        super(context,R.style.dialogTransparent);
        this.context = context;
        // The title is later shown through string concatenation, so a null title appears as the
        // text "null".
        this.sTitle = sTitle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_settle_in);
        //实例化
        tvCont = (TextView)findViewById(R.id.tvCont);
        ivDelete = (ImageView)findViewById(R.id.ivDelete);
        tvSure = (TextView)findViewById(R.id.tvSure);

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Confirm does exactly what the close icon does and reports nothing back to the caller.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        //赋值
        tvCont.setText(""+sTitle);
    }

    @Override
    public void show() {
        //设置宽度为屏宽、居中显示。
        setCanceledOnTouchOutside(true);
        Window mWindow = getWindow();
        mWindow.setWindowAnimations(R.style.dialogstyle);    //添加动画
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.y = 20;//设置Dialog的纵向偏移
        //将属性设置给窗体
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // A dimAmount of 0.0 with FLAG_DIM_BEHIND set means the background is not visibly
        // darkened, unlike the 0.5 used by ShopVerificationCodeDialog.
        lp.dimAmount = 0.0f;
        mWindow.setAttributes(lp);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        super.show();
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();

        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // setPadding takes pixels, so the side inset is 16 px on every screen density.
        this.getWindow().getDecorView().setPadding(16, 0, 16, 0);
        this.getWindow().setAttributes(layoutParams);
    }

}
