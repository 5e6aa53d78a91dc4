package me.devilsen.czxing.compat;

// Stand-in for czxing's ActivityCompat (me.devilsen.czxing.compat): asks the activity for
// permissions; the answer comes to its onRequestPermissionsResult.

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;

public class ActivityCompat {

    /**
     * Below API 23 this stub reports every requested permission as granted without checking any;
     * AndroidX's ActivityCompat instead fills each result from a package-manager permission check.
     */
    public static void requestPermissions(final Activity activity, final String[] permissions, final int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        } else {
            // API 23 以下安装时已授予
            new Handler(Looper.getMainLooper()).post(() -> {
                int[] grantResults = new int[permissions.length];
                Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
            });
        }
    }
}
