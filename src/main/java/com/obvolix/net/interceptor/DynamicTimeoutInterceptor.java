/*
 * Lets upload requests override their connect, read and write timeouts through request headers.
 * The interceptor starts from the chain's current timeouts and replaces each one whose header is
 * present, but only when REQUEST_TYPE_UPLOAD_VIDEO is true. It then proceeds on a chain copy
 * carrying the three values, so other requests keep the client's settings.
 */
package com.obvolix.net.interceptor;

import android.text.TextUtils;

import com.obvolix.constant.Contants;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 动态的超时设置
 */

public class DynamicTimeoutInterceptor implements Interceptor {

    @Override
    public Response intercept (Chain chain)throws IOException {
        Request oldRequest = chain.request();

        int connectTimeoutInterval = chain.connectTimeoutMillis();
        int readTimeoutInterval = chain.readTimeoutMillis();
        int writeTimeoutInterval = chain.writeTimeoutMillis();


        String isUpProgress = oldRequest.header("REQUEST_TYPE_UPLOAD_VIDEO");
        // Boolean.parseBoolean accepts "true" in any letter case; any other value keeps the
        // defaults.
        if (!TextUtils.isEmpty(isUpProgress) && Boolean.parseBoolean(isUpProgress)) {
            String connectTimeout = oldRequest.header(Contants.CONNECT_TIMEOUT);
            String readTimeout = oldRequest.header(Contants.READ_TIMEOUT);
            String writeTimeout = oldRequest.header(Contants.WRITE_TIMEOUT);

            // Header values are milliseconds, e.g. "120000" gives two minutes. A non-numeric value
            // makes Integer.parseInt throw NumberFormatException out of intercept.
            connectTimeoutInterval = TextUtils.isEmpty(connectTimeout) ? connectTimeoutInterval : Integer.parseInt(connectTimeout);
            readTimeoutInterval = TextUtils.isEmpty(readTimeout) ? readTimeoutInterval : Integer.parseInt(readTimeout);
            writeTimeoutInterval = TextUtils.isEmpty(writeTimeout) ? writeTimeoutInterval : Integer.parseInt(writeTimeout);
        }

        // Each withXxxTimeout call returns a new Chain, so the three calls are chained and the
        // last result is used.
        Chain newChain = chain.withConnectTimeout(connectTimeoutInterval, TimeUnit.MILLISECONDS)
                .withReadTimeout(readTimeoutInterval, TimeUnit.MILLISECONDS)
                .withWriteTimeout(writeTimeoutInterval, TimeUnit.MILLISECONDS);

        return newChain.proceed(oldRequest);
    }
}
