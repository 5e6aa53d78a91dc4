/*
 * AES-encrypts the body of every non-GET request on any path. The ciphertext is sent both as a
 * text/plain body and as the aesEncryption query parameter. GET requests are not changed; their
 * URL and its parts are only logged. A JSON object body is encrypted as-is, while other bodies are
 * first turned into a JSON map of & separated key=value pairs. Unlike DataEncryptInterceptor, no
 * timestamp is added.
 */
package com.obvolix.net.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.obvolix.util.FastJSONHelper;
import com.obvolix.util.cipher.aes.AESUtils;
import com.obvolix.util.logger.Logger;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 加密数据
 */
public class NewDataEncryptInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        oldRequest.url().url().getPath();

        if ("GET".equals(oldRequest.method())) {
            oldRequest.newBuilder();
            HttpUrl newUrl = oldRequest.url().newBuilder().build();

            Log.i("XXX", "-" + newUrl.url());
            Log.i("XXX", "--" + newUrl.scheme());
            Log.i("XXX", "---" + newUrl.host());
            // OkHttp returns null from topPrivateDomain for hosts such as IP addresses, and
            // concatenation then logs "null".
            Log.i("XXX", "---,," + newUrl.topPrivateDomain());
            Log.i("XXX", "--+" + newUrl.encodedPath());
            String url1 = newUrl.url().toString();
            int qIndex = url1.indexOf('?');
            // 无查询参数时输出完整地址
            Log.i("XXX", "substring" + (qIndex < 0 ? url1 : url1.substring(0, qIndex)));

        } else {
            RequestBody body = oldRequest.body();
            // A non-GET request without a body is sent unencrypted.
            if (body == null) {
                return chain.proceed(oldRequest);
            }
            Buffer sink = new Buffer();
            body.writeTo(sink);
            String oldBodyStr = sink.readUtf8();
            sink.close();

            MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");
            if (TextUtils.isEmpty(oldBodyStr)) {
                oldBodyStr = "";
            }


            String encBodyStr;
            // Uses the same leading-brace test as DataEncryptInterceptor to decide whether the
            // body is JSON.
            if (oldBodyStr.startsWith("{")) {
                encBodyStr = AESUtils.getInstance().encrypt(oldBodyStr);
            } else {
                String[] keyValue = oldBodyStr.split("&");
                HashMap<String, String> keyAndValue = new HashMap<>();
                for (String temp : keyValue) {
                    if (TextUtils.isEmpty(temp)) continue;
                    // The limit of 2 keeps '=' inside values, and a piece without '=' maps to "":
                    // "a=1&b=x=y&c" gives {"a":"1","b":"x=y","c":""}. A repeated key keeps its
                    // last value.
                    String[] split = temp.split("=", 2);
                    keyAndValue.put(split[0], split.length > 1 ? split[1] : "");
                }
                encBodyStr = AESUtils.getInstance().encrypt(FastJSONHelper.objectToJson(keyAndValue));
            }

            Logger.t("Http-Interceptor").d("encrypt:::" + encBodyStr);
            RequestBody requestBody = RequestBody.create(mediaType, encBodyStr);

            // addQueryParameter percent-encodes the ciphertext and keeps the existing query
            // parameters.
            HttpUrl requestUrl = oldRequest.url().newBuilder()
                    .addQueryParameter("aesEncryption", encBodyStr)
                    .build();

            Request.Builder newBuilder = oldRequest.newBuilder().method(oldRequest.method(), requestBody).url(requestUrl);
            oldRequest = newBuilder.build();
        }
        return chain.proceed(oldRequest);
    }
}
