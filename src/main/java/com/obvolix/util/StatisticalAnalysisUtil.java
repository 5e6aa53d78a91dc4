/*
 * Counts how often each event id occurs in a private preferences file and logs the running total.
 */
package com.obvolix.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvolix.util.logger.Logger;

/**
 * 埋点统计：按事件 id 在本地累计次数并输出日志（没有接入第三方统计 SDK）
 */
public class StatisticalAnalysisUtil {

    private static final String SP_NAME = "statistical_analysis";

    public static void countEvent(Context context, String eventId) {
        if (context == null || eventId == null) {
            return;
        }
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // The count starts at 0, so the first event for an id stores and logs 1.
        int count = sp.getInt(eventId, 0) + 1;
        // apply returns immediately; the log line does not wait for the disk write.
        sp.edit().putInt(eventId, count).apply();
        Logger.t("Statistical").d(eventId + " = " + count);
    }
}
