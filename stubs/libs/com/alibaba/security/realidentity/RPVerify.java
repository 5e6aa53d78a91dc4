package com.alibaba.security.realidentity;

// Stand-in for Alibaba real-person verification's RPVerify (com.alibaba.security.realidentity):
// the face-verification screen and its service. Neither the camera liveness check nor the
// verification service is reachable here, so every run finishes as not verified, with the SDK's
// network-error code "-30", posted to the main thread as the SDK answers later.

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPVerify {
    // SDK 返回码: 网络问题导致的异常
    static final String CODE_NETWORK = "-30";

    private RPVerify() {
    }

    public static void start(Context context, String verifyToken, final RPEventListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onFinish(RPResult.AUDIT_NOT, CODE_NETWORK, "not verified"));
    }
}
