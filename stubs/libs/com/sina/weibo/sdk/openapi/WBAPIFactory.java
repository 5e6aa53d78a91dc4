package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

// Stands in for the Weibo SDK's WBAPIFactory (com.sina.weibo.sdk.openapi). The API it makes
// answers as the SDK does when the Weibo app is not installed: sign-in and share end in onError
// ("Weibo not installed"), posted to the main looper, and nothing ever succeeds.

public class WBAPIFactory {
    private static final String TAG = "WBAPI";
    private static final int ERROR_NOT_INSTALLED = -1;
    private static final String MSG_NOT_INSTALLED = "Weibo not installed";

    public static IWBAPI createWBAPI(Context context) {
        return new NotInstalledWBAPI(context);
    }

    private static UiError notInstalled(String detail) {
        return new UiError(ERROR_NOT_INSTALLED, MSG_NOT_INSTALLED, detail);
    }

    private static final class NotInstalledWBAPI implements IWBAPI {
        private final Context context;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private AuthInfo authInfo;
        private boolean loggerEnabled;

        NotInstalledWBAPI(Context context) {
            this.context = context;
        }

        @Override
        public void registerApp(Context context, AuthInfo authInfo) {
            this.authInfo = authInfo;
            log("registerApp " + authInfo);
        }

        @Override
        public void setLoggerEnable(boolean enable) {
            loggerEnabled = enable;
        }

        @Override
        public void authorize(WbAuthListener listener) {
            log("authorize: Weibo is not installed");
            if (listener == null) {
                return;
            }
            String detail = authInfo == null ? "registerApp was not called" : "sign-in is not available";
            mainHandler.post(() -> listener.onError(notInstalled(detail)));
        }

        @Override
        public void authorizeCallback(int requestCode, int resultCode, Intent data) {
            // No Weibo sign-in screen was ever opened, so no result here is a Weibo token.
        }

        @Override
        public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
            log("shareMessage: Weibo is not installed");
            // The real SDK reports a share through the activity's WbShareCallback; with no Weibo
            // app nothing is opened, so the failure goes straight to that callback.
            if (context instanceof WbShareCallback) {
                WbShareCallback callback = (WbShareCallback) context;
                mainHandler.post(() -> callback.onError(notInstalled("share is not available")));
            }
        }

        @Override
        public void doResultIntent(Intent data, WbShareCallback callback) {
            // Weibo was never opened, so no activity result carries a Weibo share result.
        }

        private void log(String message) {
            if (loggerEnabled) {
                Log.i(TAG, message);
            }
        }
    }
}
