/*
 * Logs request parameters and rebuilds the request before passing it on. A GET request's query
 * parameters are logged and its URL is set back unchanged. For a POST, form fields are copied into
 * a new FormBody, logged, and that copy replaces the body only when the original was a FormBody.
 * Other methods pass through as they came.
 */
package com.obvolix.net;

import android.util.Log;

import com.obvolix.util.logger.Logger;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ParamsInterceptor implements Interceptor {
    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();

        HttpUrl newHttpUrl = request.url();

        // 在原有request中获取url
        HttpUrl.Builder httpUrlBuilder = newHttpUrl.newBuilder();

        /**
         * 打印请求
         * GET POST
         */
        if (METHOD_GET.equals(request.method())) {
            HttpUrl url = httpUrlBuilder.build();
            // queryParameterNames is a set and queryParameter returns the first value, so a
            // repeated name is logged once, with its first value.
            for (String paramName : url.queryParameterNames()) {
                Logger.d("GET...", paramName + " " + url.queryParameter(paramName));
            }
            requestBuilder.url(url);
        } else if (METHOD_POST.equals(request.method())) {
            // A form POST leaves with a FormBody built here from the incoming fields.
            FormBody.Builder formBuilder = new FormBody.Builder();


            if (request.body() instanceof FormBody) {
                FormBody formBody = (FormBody) request.body();
                for (int i = 0; i < formBody.size(); i++) {
                    // addEncoded copies the already-encoded pairs, so values are not encoded a
                    // second time.
                    formBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                }
            }

            // For a non-form POST this form is empty, so the loop below logs nothing.
            FormBody formBody = formBuilder
                    .build();

            for (int i = 0; i < formBody.size(); i++) {
                // name(i) and value(i) return decoded text, which is easier to read in the log.
                Log.d("POST...", formBody.name(i) + " " + formBody.value(i));
            }
            // Any other body (JSON, multipart) is sent as it came.
            if (request.body() instanceof FormBody) {
                requestBuilder.post(formBody);
            }
        }
        return chain.proceed(requestBuilder.build());
    }
}
