/*
 * Shows toasts after null checks on the context and message, plus centered variants that set
 * gravity before showing.
 */
package com.obvolix.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.obvolix.base.BaseApplication;

/**
 * Toast 工具。duration 取 Toast.LENGTH_SHORT(0) / Toast.LENGTH_LONG(1)。
 */
public class ToastUtil {

    public static void show(Context context, CharSequence msg, int duration) {
        // A null context or message is skipped silently rather than shown.
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context, msg, duration).show();
    }

    public static void show(Context context, int resId, int duration) {
        if (context == null) {
            return;
        }
        // resId is resolved as a string resource by Toast.makeText.
        Toast.makeText(context, resId, duration).show();
    }

    public static void showLong(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    /** 居中显示的短 Toast，使用 Application 上下文 */
    public static void showToastCenter(String msg) {
        // Uses the application context, so it can be called where no Activity is at hand.
        customToastGravity(BaseApplication.getApplication(), msg, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
    }

    /** 客服等页面的提示，居中显示 */
    public static void serviceToast(Context context, String msg) {
        customToastGravity(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
    }

    /**
     * 指定位置显示
     *
     * @param gravity 例如 Gravity.CENTER
     */
    public static void customToastGravity(Context context, String msg, int duration, int gravity, int xOffset, int yOffset) {
        if (context == null || msg == null) {
            return;
        }
        Toast toast = Toast.makeText(context, msg, duration);
        // Offsets are in px relative to the gravity position; the centered helpers pass 0 and 0.
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }
}
