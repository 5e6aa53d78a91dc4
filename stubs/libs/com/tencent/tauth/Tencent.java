package com.tencent.tauth;

// Stand-in for the QQ SDK's Tencent (com.tencent.tauth): QQ login and share. The QQ app is not
// installed here, so login and share answer the listener with onError("QQ not installed") (posted
// to the main thread, as the SDK answers later), there is never a valid session, and a result
// coming back to onActivityResultData is a cancel or that same error, never a success.

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.common.Constants;

public class Tencent {
    // SDK 错误码: QQ 未安装
    static final int ERROR_QQ_NOT_INSTALLED = -6;
    static final String MSG_QQ_NOT_INSTALLED = "QQ not installed";

    private static Tencent sInstance;

    private final String appId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        if (sInstance == null || !sInstance.appId.equals(appId)) {
            sInstance = new Tencent(appId);
        }
        return sInstance;
    }

    /**
     * 没有登录过 QQ, 会话始终无效
     */
    public boolean isSessionValid() {
        return false;
    }

    /**
     * 返回值非 0 表示未能发起登录
     */
    public int loginServerSide(Activity activity, String scope, IUiListener listener) {
        answerNotInstalled(listener);
        return ERROR_QQ_NOT_INSTALLED;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answerNotInstalled(listener);
    }

    /**
     * 处理 QQ 页面返回的结果; 不是 QQ 的请求码时返回 false
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_LOGIN && requestCode != Constants.REQUEST_QQ_SHARE) {
            return false;
        }
        if (listener == null) {
            return true;
        }
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            listener.onCancel();
        } else {
            // 没有 QQ 时不会有 QQ 的返回数据
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, MSG_QQ_NOT_INSTALLED, null));
        }
        return true;
    }

    private void answerNotInstalled(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(() -> listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, MSG_QQ_NOT_INSTALLED, null)));
    }
}
