/*
 * Base for every page. onCreate records the page in AppManager and in the static current-activity
 * field. For a page embedded in a parent, that field holds the parent instead. onResume sets the
 * field again, and onDestroy removes the page and, if it was current, hands the field to the new
 * top of the stack. The rest are toast, status bar and soft keyboard helpers used by subclasses.
 */
package com.obvolix.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.obvolix.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 所有页面的基类：创建时登记到 AppManager 的页面栈并记为当前页面，销毁时出栈；
 * 提供提示、状态栏高度、软键盘等公用方法。
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 当前显示（最近创建或恢复）的页面，供网络回调、工具类取资源和弹窗使用。
     * 首页标签里的子页面（LocalActivityManager 管理）记为其父页面，子页面的窗口不能用来弹框。
     */
    private static Activity sCurrentActivity;

    /**
     * 本页面自身，子类里作为 Context / Activity 使用
     */
    protected Activity mActivity;

    /**
     * 运行时权限申请（相机、存储等），onCreate 之后可用
     */
    protected RxPermissions rxPermissions;

    /**
     * Null until the first BaseActivity is created. Because onDestroy keeps the old reference when
     * the stack is empty, this can return a destroyed activity.
     */
    public static Activity getmActivity() {
        return sCurrentActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Set before the page enters AppManager, so at least this page, or its parent, is current
        // right after creation.
        sCurrentActivity = topLevel();
        AppManager.getAppManager().addActivity(this);
        // Created after super.onCreate; subclasses can use rxPermissions once their own
        // super.onCreate has returned.
        rxPermissions = new RxPermissions(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to a page makes it current again after a newer page had overwritten the field.
        sCurrentActivity = topLevel();
    }

    @Override
    public void onDestroy() {
        // Removed first, so the top looked up next is never this page. If A opens B and B is
        // destroyed, the field becomes A.
        AppManager.getAppManager().removeActivity(this);
        // 当前页面被销毁时，改为栈顶的页面；栈已空时保留原引用，避免回调里取到 null
        if (sCurrentActivity == this) {
            Activity top = AppManager.getAppManager().currentActivity();
            if (top != null) {
                // Maps an embedded child to its parent, the same way topLevel does.
                sCurrentActivity = top.getParent() != null ? top.getParent() : top;
            }
        }
        super.onDestroy();
    }

    /**
     * 自己，或作为首页标签的子页面时的父页面
     */
    private Activity topLevel() {
        Activity parent = getParent();
        return parent != null ? parent : this;
    }

    /**
     * 默认位置的短提示
     */
    public void toastShow(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 指定位置的短提示，isDark 为 true 时深底白字，否则白底黑字
     */
    public void toastShow(String msg, int gravity, boolean isDark) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        // getView can return null on newer platforms. The toast then shows with system styling and
        // only the gravity is applied.
        View view = toast.getView();
        if (view != null) {
            int bgColor = isDark ? ContextCompat.getColor(this, R.color.toast_bg_color)
                    : ContextCompat.getColor(this, R.color.toast_bg_color_white);
            if (view.getBackground() != null) {
                // mutate keeps the tint from changing a drawable shared with other toasts.
                view.getBackground().mutate().setTint(bgColor);
            } else {
                view.setBackgroundColor(bgColor);
            }
            // android.R.id.message is the text view of the framework's default toast layout; it is
            // null-checked in case the layout lacks it.
            TextView textView = view.findViewById(android.R.id.message);
            if (textView != null) {
                textView.setTextColor(isDark ? Color.WHITE : Color.BLACK);
            }
        }
        toast.show();
    }

    /**
     * 请求失败的默认处理：居中提示（实现 BaseView 的页面可覆盖）
     */
    public void getMessageFail(String msg) {
        // Subclasses that implement BaseView get this as their getMessageFail unless they override
        // it.
        toastShowCenter(msg);
    }

    /**
     * 屏幕居中的短提示
     */
    public void toastShowCenter(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 屏幕居中的长提示
     */
    public void toastShowCenterLong(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 屏幕居中、白底黑字的短提示（用于深色背景的页面，如视频列表）
     */
    public void toastShowCenterBgWhite(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = toast.getView();
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().mutate().setTint(Color.WHITE);
            } else {
                view.setBackgroundColor(Color.WHITE);
            }
            TextView textView = view.findViewById(android.R.id.message);
            if (textView != null) {
                textView.setTextColor(Color.BLACK);
            }
        }
        toast.show();
    }

    /**
     * 获取状态栏高度，系统没有提供时返回 0
     */
    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the framework has no such dimension, hence the > 0 check
        // and the fallback of 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 状态栏透明，内容延伸到状态栏下面（页面自己用 getStatusBarHeight 留出顶部）
     */
    public void setTranslucentStatus() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the translucent flag is cleared so the system draws no tinted
            // bar. Content is laid out behind the status bar, and the bar background is drawn
            // transparent.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The flags are ORed into the current visibility so flags already set, such as a light
            // status bar, are kept.
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // setStatusBarColor only takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Before Lollipop only the translucent flag exists, so the bar shows the system's tint
            // instead of full transparency.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideInputKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View view = getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still supplies a valid window token.
            view = getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 隐藏软键盘（按窗口的 DecorView）
     */
    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window has no decor yet instead of creating one, so
        // this does nothing before a layout is set.
        View v = getWindow().peekDecorView();
        if (imm != null && v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 让输入框获得焦点并弹出软键盘
     */
    public void showSoftInputFromWindow(EditText editText) {
        // Both focus flags are needed so requestFocus succeeds on a touch screen.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a request the input method may decline.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
