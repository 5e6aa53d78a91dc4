/*
 * Builds and shows a loading dialog entirely in code: a vertical LinearLayout holding a spinner
 * and an optional message on a rounded, translucent dark background. showDialog and closeDialog
 * wrap show and dismiss with checks for null and current visibility. When showing, showDialog also
 * checks whether the hosting Activity is still alive.
 */
package com.obvolix.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中等待框
 */
public class DialogUtils {

    private DialogUtils() {
    }

    /**
     * 创建加载框：半透明深色圆角底上一个转圈和一行提示文字。返回键可关闭，点外部不关闭。
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Sizes are given in dp and converted to pixels for the screen density by dp2px.
        int padding = dp2px(context, 20);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth(dp2px(context, 120));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#B3000000"));
        background.setCornerRadius(dp2px(context, 8));
        layout.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        int size = dp2px(context, 36);
        layout.addView(progressBar, new LinearLayout.LayoutParams(size, size));

        TextView tvMsg = new TextView(context);
        tvMsg.setTextColor(Color.WHITE);
        tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvMsg.setGravity(Gravity.CENTER);
        // A null or empty message hides the text view, so the box holds only the spinner.
        if (TextUtils.isEmpty(msg)) {
            tvMsg.setVisibility(android.view.View.GONE);
        } else {
            tvMsg.setText(msg);
        }
        LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        msgParams.topMargin = dp2px(context, 12);
        layout.addView(tvMsg, msgParams);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background and zero dim leave only the rounded layout visible,
            // and the screen behind it is not darkened.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            window.setDimAmount(0f);
        }
        return dialog;
    }

    /**
     * 显示加载框；宿主 Activity 已结束时不显示
     */
    public static void showDialog(Dialog dialog) {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        Activity activity = findActivity(dialog.getContext());
        // Showing a dialog for a finishing or destroyed Activity can fail on its window, so it is
        // skipped; when no Activity is found, the dialog is shown anyway.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        dialog.show();
    }

    /**
     * 关闭加载框
     */
    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity is reached; a context that is not a
        // wrapper ends the loop and yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static int dp2px(Context context, float dp) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel: 36 dp at density 2.625 is
        // 94.5, which becomes 95.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
