package me.devilsen.czxing.compat;

// Stand-in for czxing's ContextCompat (me.devilsen.czxing.compat): permission check that works
// below API 23 too.

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }
        // Below API 23 this stub returns PERMISSION_GRANTED without asking the Context; AndroidX's
        // ContextCompat calls context.checkPermission on every API level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return PackageManager.PERMISSION_GRANTED;
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
