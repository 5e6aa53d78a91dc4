/*
 * Copies text to the system clipboard as unlabelled plain text, then shows the given tip as a
 * centered toast on the calling activity.
 */
package com.obvolix.util.system;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.obvolix.base.BaseActivity;

/**
 * @Description: 剪切板
 */

public class ClipboardUtils {
    /**
     * Looked up once from the application context, then reused by every later call.
     */
    private static ClipboardManager clipboard;
    public static void copyContentToast(BaseActivity context, String content, String tips) {
        if (clipboard == null) {
            clipboard = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        }
        ClipData clip = ClipData.newPlainText(null, content);
        clipboard.setPrimaryClip(clip);
        context.toastShowCenter(tips);
    }
}
