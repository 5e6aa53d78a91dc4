/*
 * Opens the system dialer prefilled with a trimmed phone number, through a singleton created on
 * first use. An empty or blank number, or a missing dialer app, ends in a short toast instead of a
 * crash.
 */
package com.obvolix.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 拨打电话：打开系统拨号界面并填好号码，由用户确认拨出（不需要 CALL_PHONE 权限）
 */
public class CallUtil {

    private static CallUtil instance;

    private CallUtil() {
    }

    /**
     * The instance has no fields, so every call behaves the same whichever caller created it.
     */
    public static synchronized CallUtil getInstance() {
        if (instance == null) {
            instance = new CallUtil();
        }
        return instance;
    }

    public void callPhones(String phone, Activity activity) {
        if (activity == null) {
            return;
        }
        // The second check catches whitespace-only input such as "  ", which TextUtils.isEmpty
        // alone does not flag.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(phone.trim())) {
            Toast.makeText(activity, "暂无联系电话", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可用的拨号应用", Toast.LENGTH_SHORT).show();
        }
    }
}
