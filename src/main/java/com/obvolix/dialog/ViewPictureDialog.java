/*
 * Shows an image from a URL in a centered, full-width dialog that can be canceled with the back
 * key or an outside touch. All setup happens in the constructor, so the dialog is ready as soon as
 * it is built.
 */
package com.obvolix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvolix.R;

public class ViewPictureDialog extends Dialog {

    private ImageView ivPic;


    public ViewPictureDialog(Context context, String url) {
        super(context, R.style.PublicDialog);
        setContentView(R.layout.dialog_view_picture);

        setCancelable(true); //点击空白处或者返回键取消
        setCanceledOnTouchOutside(true);//点击空白处取消
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.windowAnimations = R.style.PopUpBottomAnimation;//style写好的动画
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        ivPic = (ImageView) findViewById(R.id.iv_pic);
        // Glide loads the image asynchronously, so the view may still be empty when the dialog
        // first appears.
        Glide.with(context).load(url).into(ivPic);
    }
}
