/*
 * Makes the status bar transparent and lets content draw beneath it, then optionally switches the
 * status bar icon color. Each public mode call reapplies the transparent setup first, so callers
 * need no separate initialization, and the padding and height helpers let a title bar sit below
 * the bar.
 */
package com.obvolix.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：状态栏透明、内容延伸到状态栏下面，标题栏自己留出状态栏高度
 * （setHasStatusPadding 或各页面的 getStatusBarHeight 内边距）。
 * statusBarLightMode 为深色状态栏文字/图标，StatusBarDarkMode 为白色文字/图标。
 */
public class UltimateBarUtils {

    /** 初始化：透明状态栏，状态栏文字颜色不变 */
    public UltimateBarUtils(Activity activity) {
        // Constructing the object only applies the transparent setup; the instance holds no state.
        transparentStatusBar(activity);
    }

    /** 透明状态栏 + 深色文字（用于浅色标题栏） */
    public static void statusBarLightMode(Activity activity) {
        setStatusBarTextDark(activity, true);
    }

    /** 透明状态栏 + 白色文字（用于深色或图片标题栏） */
    public static void StatusBarDarkMode(Activity activity) {
        setStatusBarTextDark(activity, false);
    }

    /**
     * 给 view 的顶部内边距加上状态栏高度，高度固定的 view 同时加高，
     * 使其内容落在状态栏下面。hasPadding 为 false 时去掉顶部内边距。
     */
    public static void setHasStatusPadding(boolean hasPadding, Context context, View view) {
        if (view == null) {
            return;
        }
        if (hasPadding) {
            int statusBarHeight = getStatusBarHeight(context);
            // Top padding is set to the status bar height, replacing any top padding from the
            // layout.
            view.setPadding(view.getPaddingLeft(), statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
            android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null && params.height > 0) {
                // Only a fixed px height grows, for example 144 plus 75 gives 219; MATCH_PARENT
                // and WRAP_CONTENT are negative and stay unchanged, and another call with true
                // grows the height again.
                params.height += statusBarHeight;
                view.setLayoutParams(params);
            }
        } else {
            // Only the padding is cleared; a height grown earlier stays.
            view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /** 系统状态栏高度（px），读不到时为 25dp */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            int height = context.getResources().getDimensionPixelSize(resId);
            if (height > 0) {
                return height;
            }
        }
        // Fallback of 25 dp converted to px: density 3.0 gives 75.5, cast down to 75.
        return (int) (25 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static void transparentStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // Clearing the translucent flag and adding the bar-backgrounds flag are both needed for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        // Existing flags are OR-ed in so settings such as the light status bar bit are kept.
        int flags = decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(flags);
    }

    private static void setStatusBarTextDark(Activity activity, boolean dark) {
        if (activity == null) {
            return;
        }
        transparentStatusBar(activity);
        // The light status bar flag exists only from Android 6.0; on older versions the icon color
        // is left as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }
}
