package me.devilsen.czxing.util;

// Stand-in for czxing's BarCodeUtil (me.devilsen.czxing.util): size conversion used by the scan
// box settings.

import android.content.Context;

public class BarCodeUtil {

    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
