/*
 * Suppresses repeated taps: a tap counts as a duplicate only when it comes from the same view id
 * as the last accepted tap and falls within the interval on the monotonic elapsed-realtime clock.
 */
package com.obvolix.util;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：同一个 view 在间隔内的第二次点击视为重复
 */
public class XClickUtil {

    /** 两次点击的最小间隔 */
    private static final long MIN_CLICK_INTERVAL = 1000;

    private static long mLastClickTime;
    private static int mLastClickViewId = View.NO_ID;

    public static boolean isFastDoubleClick(View v) {
        return isFastDoubleClick(v, MIN_CLICK_INTERVAL);
    }

    public static synchronized boolean isFastDoubleClick(View v, long intervalMillis) {
        int viewId = v == null ? View.NO_ID : v.getId();
        long now = SystemClock.elapsedRealtime();
        if (viewId == mLastClickViewId && now - mLastClickTime < intervalMillis) {
            return true;
        }
        // A duplicate returns early without updating the time, so the interval is always measured
        // from the last accepted tap.
        mLastClickTime = now;
        mLastClickViewId = viewId;
        return false;
    }
}
