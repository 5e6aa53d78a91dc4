/*
 * Builds and shows a TDialog through the supplied FragmentManager, using the dialog_click layout.
 * The dialog is centred with a 0.6 dim, animated, and cancels on an outside tap. Dismissal is
 * logged. The only click handled is btnClose, which shows a short toast and then dismisses the
 * dialog. Each call to fragmentDialog builds a new dialog.
 */
package com.obvolix.found.buddhism.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.obvolix.R;
import com.obvolix.util.logger.Logger;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;

public class FragmentDialogs {

    private FragmentManager fragmentManager;
    private Context context;

    public FragmentDialogs(FragmentManager fragmentManager, Context context) {
        this.fragmentManager = fragmentManager;
        this.context = context;
    }


    public void fragmentDialog(){
        new TDialog.Builder(fragmentManager)
                .setLayoutRes(R.layout.dialog_click)
                .setWidth(600)
                .setHeight(800)
                .setScreenWidthAspect(context, 1f)
                .setScreenHeightAspect(context, 1f)
                .setGravity(Gravity.CENTER)
                .setDimAmount(0.6f)
                .setCancelableOutside(true)
                .setDialogAnimationRes(R.style.animate_dialog)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Logger.d("弹窗消失回调");
                    }
                })
                .setOnBindViewListener(new OnBindViewListener() {
                    // No view binding is done, so the layout appears exactly as inflated.
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                    }
                })
                .addOnClickListener(R.id.btnClose)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        //可根据点击控件id处理方法
                        if (view.getId() == R.id.btnClose) {
                            Toast.makeText(context, "right clicked", Toast.LENGTH_SHORT).show();
                            tDialog.dismiss();
                        }
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning false leaves every key, back included, to the dialog's default
                        // handling.
                        return false;
                    }
                })
                .create()
                .show();
    }
}
