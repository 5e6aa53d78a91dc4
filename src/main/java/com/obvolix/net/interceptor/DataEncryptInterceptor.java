/*
 * Replaces the request body with an RSA public-key ciphertext for the password-login and
 * password-update paths. The body is read into memory first. A JSON object body gets a commonData
 * object with the current millisecond timestamp. Any other body is parsed as &-joined key=value
 * pairs into a JSON map with the same commonData. The ciphertext is sent as text/plain with the
 * original method, and other paths or bodiless requests pass through unchanged.
 */
package com.obvolix.net.interceptor;

import android.text.TextUtils;

import com.obvolix.util.FastJSONHelper;
import com.obvolix.util.cipher.rsa.RSAUtils;
import com.obvolix.util.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加密数据
 */
public class DataEncryptInterceptor implements Interceptor {

    /**
     * Matching uses contains on the URL path only, so host and query don't matter, but a trailing
     * slash or any other path difference skips encryption.
     */
    private final ArrayList<String> handleUrl = new ArrayList<>();

    public DataEncryptInterceptor() {
        handleUrl.add("/login/passwordLogin");//密码登录
        handleUrl.add("/user/updatePassword");//修改密码

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request oldRequest = chain.request();
        String url = oldRequest.url().url().getPath();

        if (!handleUrl.contains(url)) {
            return chain.proceed(oldRequest);
        }
        RequestBody body = oldRequest.body();
        if (body == null) {
            return chain.proceed(oldRequest);
        }
        // Writing the body into a Buffer gives its full text once so it can be rebuilt.
        Buffer sink = new Buffer();
        body.writeTo(sink);

        String oldBodyStr = sink.readUtf8();
        sink.close();

        MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");
        if (TextUtils.isEmpty(oldBodyStr)) {
            oldBodyStr = "";
        }


        String encBodyStr = "";
        // Only a body starting with "{" counts as JSON; a JSON array or leading whitespace goes to
        // the key=value branch.
        if (oldBodyStr.startsWith("{")) {
            try {
                JSONObject jsonObject = new JSONObject(oldBodyStr);

                JSONObject js_commonData = new JSONObject();
                js_commonData.put("timestamp", String.valueOf(System.currentTimeMillis()));

                jsonObject.put("commonData", js_commonData);
                encBodyStr = RSAUtils.encryptPublic(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Logger.d("Login" + encBodyStr);
            // If JSON parsing failed, encBodyStr is still empty, so the untouched body is
            // encrypted without commonData.
            if (TextUtils.isEmpty(encBodyStr)){
                encBodyStr = RSAUtils.encryptPublic(oldBodyStr);
            }
        } else {
            String[] keyValue = oldBodyStr.split("&");
            HashMap<String, Object> keyAndValue = new HashMap<>();
            for (String temp : keyValue) {
                if (TextUtils.isEmpty(temp)) continue;
                // "a=1&b=2" becomes {"a":"1","b":"2","commonData":{"timestamp":"..."}}. A piece
                // like "c=" splits into one element and is left out.
                String[] split = temp.split("=");
                if (split.length > 1) {
                    keyAndValue.put(split[0], split[1]);
                }
            }

            Map<String,String>pp=new HashMap<>();
            pp.put("timestamp", String.valueOf(System.currentTimeMillis()));
            keyAndValue.put("commonData",pp);

            encBodyStr = RSAUtils.encryptPublic(FastJSONHelper.objectToJson(keyAndValue));
        }

        Logger.t("Http-Interceptor").d("encrypt:::" + encBodyStr);
        RequestBody requestBody = RequestBody.create(mediaType, encBodyStr);

        // Only the body is replaced; the method, URL and headers come from the old request.
        Request.Builder newBuilder = oldRequest.newBuilder().method(oldRequest.method(), requestBody);
        return chain.proceed(newBuilder.build());
    }
}
