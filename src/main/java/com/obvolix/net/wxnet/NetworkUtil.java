/*
 * Runs a one-off GET on a new thread for each call and hands the body or the error to the listener
 * on that same thread. Non-2xx codes become an IOException, so they reach onError by the same path
 * as network failures. Once the connection has been opened, it is disconnected in finally.
 */
package com.obvolix.net.wxnet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 简单的 GET 请求（微信 access_token / 用户信息接口用），在子线程中执行
 */
public class NetworkUtil {

    /**
     * Milliseconds, used for both the connect and the read timeout (8 seconds each).
     */
    private static final int TIMEOUT = 8000;

    public static void sendHttpRequest(final String address, final HttpCallBackListener listener) {
        // There is no pool and callbacks run off the main thread, so a caller that touches views
        // must post back to the UI thread itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(address);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    connection.setDoInput(true);
                    int code = connection.getResponseCode();
                    if (code < 200 || code >= 300) {
                        throw new IOException("HTTP " + code + " " + connection.getResponseMessage());
                    }
                    InputStream in = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine drops line breaks, so a multi-line body is joined without
                        // separators.
                        response.append(line);
                    }
                    reader.close();
                    // listener may be null; the request still runs and its result is discarded.
                    if (listener != null) {
                        // Because this call is inside the try, an exception thrown by onFinish is
                        // caught and also delivered to onError.
                        listener.onFinish(response.toString());
                    }
                } catch (Exception e) {
                    // Catching Exception means a malformed address or a non-HTTP URL (the cast
                    // above fails) also ends in onError.
                    if (listener != null) {
                        listener.onError(e);
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
