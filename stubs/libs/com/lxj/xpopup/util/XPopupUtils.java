// Stand-in for XPopup (com.lxj:xpopup, not served): the size helpers the app and the popups use.
package com.lxj.xpopup.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class XPopupUtils {

    private XPopupUtils() {
    }

    /** Height of the app's window area (screen height without system decorations), in px. */
    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Width of the app's window area, in px. */
    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The activity a (possibly wrapped) context belongs to, or null. */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
