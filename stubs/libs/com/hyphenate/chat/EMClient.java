package com.hyphenate.chat;

// Stand-in for the Hyphenate (Easemob) chat SDK's EMClient (com.hyphenate.chat). The chat server
// is not reachable from here: login answers onError(SERVER_NOT_REACHABLE, "chat server
// unreachable"), the client is never connected, and a local logout succeeds. Answers are posted
// to the main thread (the SDK answers later, from its own thread).

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;

public class EMClient {
    // SDK 错误码: 服务器不可达
    static final int SERVER_NOT_REACHABLE = 300;
    static final String MSG_SERVER_NOT_REACHABLE = "chat server unreachable";

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void login(String username, String password, final EMCallBack callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> callback.onError(SERVER_NOT_REACHABLE, MSG_SERVER_NOT_REACHABLE));
    }

    /**
     * 未登录, 本地退出总是成功; 需要解绑推送 token 时要连服务器, 失败
     */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        if (callback == null) {
            return;
        }
        if (unbindToken) {
            mainHandler.post(() -> callback.onError(SERVER_NOT_REACHABLE, MSG_SERVER_NOT_REACHABLE));
        } else {
            mainHandler.post(callback::onSuccess);
        }
    }

    public boolean isConnected() {
        return false;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
