package com.hyphenate.chat;

// Stand-in for the Hyphenate (Easemob) chat SDK's EMClient (com.hyphenate.chat). The Easemob
// server can't be had, so the stand-in carries the chat through the app's own backend stand-in:
// init(context, options) reads the server from the app's manifest meta-data configAppUrl; login
// posts the IM user name and password to <server>/im/login and keeps the chat token it gets (in
// the app's preferences, so that the next start is still logged in, as with the SDK's auto
// login); the chat manager sends and fetches messages under /im/. Answers of login, logout and
// send are posted to the main thread (the SDK answers later, from its own thread). A server that
// can't be reached answers onError(SERVER_NOT_REACHABLE, ...), a refused login onError(code, msg)
// with the server's code.

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class EMClient {
    // SDK 错误码: 服务器不可达
    static final int SERVER_NOT_REACHABLE = 300;
    static final String MSG_SERVER_NOT_REACHABLE = "chat server unreachable";

    private static final String PREFS = "hyphenate_stand_in";
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private SharedPreferences prefs;
    private String serverUrl;
    private volatile String token;
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * 读清单 meta-data configAppUrl 作为服务器地址，恢复上次登录的聊天令牌
     */
    public void init(Context context, EMOptions options) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        token = prefs.getString("token", null);
        currentUser = prefs.getString("user", null);
        serverUrl = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                serverUrl = info.metaData.getString("configAppUrl");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        new Thread(() -> {
            try {
                JSONObject answer = post("im/login", "username", username, "password", password);
                if (answer.optInt("code") == 200) {
                    token = answer.getJSONObject("data").getString("token");
                    currentUser = username;
                    save();
                    if (callback != null) {
                        post(callback::onSuccess);
                    }
                } else if (callback != null) {
                    post(() -> callback.onError(answer.optInt("code"), answer.optString("msg")));
                }
            } catch (Exception e) {
                if (callback != null) {
                    post(() -> callback.onError(SERVER_NOT_REACHABLE, MSG_SERVER_NOT_REACHABLE));
                }
            }
        }).start();
    }

    /**
     * 本地退出总是成功（服务器不可达时也是）；stand-in 没有推送 token 可解绑
     */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        final String old = token;
        token = null;
        currentUser = null;
        save();
        new Thread(() -> {
            if (old != null) {
                try {
                    request("POST", "im/logout", old, "");
                } catch (Exception ignored) {
                }
            }
            if (callback != null) {
                post(callback::onSuccess);
            }
        }).start();
    }

    public boolean isConnected() {
        return token != null;
    }

    String currentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    // ------------------------------------------------------------------ 与后端的往来

    private void save() {
        if (prefs != null) {
            prefs.edit().putString("token", token).putString("user", currentUser).apply();
        }
    }

    void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** 已登录时带聊天令牌发表单请求，回应答的 JSON（code / msg / data） */
    JSONObject post(String path, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(params[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
        }
        return request("POST", path, token, form.toString());
    }

    JSONObject get(String pathAndQuery) throws Exception {
        return request("GET", pathAndQuery, token, null);
    }

    private JSONObject request(String method, String path, String withToken, String form) throws Exception {
        if (serverUrl == null) {
            throw new IOException(MSG_SERVER_NOT_REACHABLE);
        }
        String base = serverUrl.endsWith("/") ? serverUrl : serverUrl + "/";
        HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
        try {
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod(method);
            if (withToken != null) {
                conn.setRequestProperty("token", withToken);
            }
            if (form != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            return new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            conn.disconnect();
        }
    }
}
