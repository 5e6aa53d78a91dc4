/*
 * Bottom share sheet with four target views and a cancel view. Each target first runs the matching
 * ShareUtils install check. If the check passes, the dialog dismisses and refreshPriorityUI
 * receives 1 to 4; if it fails, onClick returns and the dialog stays open with no callback. show()
 * sets the animation, a y offset of 20 and the dim before super.show(). After it, show() sets
 * bottom gravity, wrap height and 20-pixel side padding.
 */
package com.obvolix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.share.ShareUtils;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private TextView tv_share_option_cancel;
    private LinearLayout ll_share_option_wx, ll_share_option_wx_moments, ll_share_option_qq, ll_share_option_wb;
    private Context context;
    /**
     * Called only after a successful install check, with the target code.
     */
    private ShareDialog.PriorityListener listener;
    private FoundNewsBean foundNewsBean ;

    public ShareDialog(Context context, PriorityListener listener) {
        super(context, R.style.dialogTransparent);
        this.listener = listener;
        this.context = context;
    }

    public interface PriorityListener {
        public void refreshPriorityUI(int type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        tv_share_option_cancel =  findViewById(R.id.tv_share_option_cancel);
        ll_share_option_wx =  findViewById(R.id.ll_share_option_wx);
        ll_share_option_wx_moments =  findViewById(R.id.ll_share_option_wx_moments);
        ll_share_option_qq =  findViewById(R.id.ll_share_option_qq);
        ll_share_option_wb =  findViewById(R.id.ll_share_option_wb);
        tv_share_option_cancel.setOnClickListener(this);
        ll_share_option_wx.setOnClickListener(this);
        ll_share_option_wx_moments.setOnClickListener(this);
        ll_share_option_qq.setOnClickListener(this);
        ll_share_option_wb.setOnClickListener(this);
    }
    @Override
    public void show() {
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomDialog_Animation); // 添加动画
        WindowManager.LayoutParams wl = window.getAttributes();
        // 根据x，y坐标设置窗口需要显示的位置
        wl.y = 20; // x小于0左移，大于0右移；y小于0上移，大于0下移
        wl.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
        wl.dimAmount = 0.5f; // 黑暗度
        window.setAttributes(wl);
        // 背景变暗
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        super.show();
        // 将属性设置给窗体
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;// 底部
        lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;// 宽度
        lp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;// 高度
        // 20 pixels (not dp) of left and right padding inset the sheet from the screen sides.
        getWindow().getDecorView().setPadding(20, 0, 20, 0);
        getWindow().setAttributes(lp);
    }
    @Override
    public void onClick(View v) {
        // Target codes: 1 ll_share_option_wx, 2 ll_share_option_wx_moments, 3 ll_share_option_qq,
        // 4 ll_share_option_wb. Cancel only dismisses.
        switch (v.getId()) {
            case R.id.tv_share_option_cancel:
                dismiss();
                break;
            case R.id.ll_share_option_wx:
                // The break sits inside the if and the else returns, so no case falls through.
                // Removing either would run the next case's install check and callback.
                if (ShareUtils.testInstallWeChat()){
                dismiss();
                listener.refreshPriorityUI(1);
                break;
                }else {
                    return;
                }
            case R.id.ll_share_option_wx_moments:
                if (ShareUtils.testInstallWeChat()){
                    dismiss();
                    listener.refreshPriorityUI(2);
                    break;
                }else {
                    return;
                }
            case R.id.ll_share_option_qq:
                if (ShareUtils.testInstallQQ()){
                    dismiss();
                    listener.refreshPriorityUI(3);
                    break;
                }else {
                    return;
                }
            case R.id.ll_share_option_wb:
                // This last case also returns when the check fails, leaving the sheet open so the
                // user can pick another target.
                if (ShareUtils.testInstallWeiBo()){
                    dismiss();
                    listener.refreshPriorityUI(4);
                    break;
                }else {
                    return;
                }
        }

    }
}
