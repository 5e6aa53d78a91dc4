/*
 * Adds the shared commonParams to outgoing requests and logs the final URL and the response body.
 * rebuildRequest sends POST to body rewriting (form, multipart or JSON) and GET to URL rewriting;
 * other methods are only logged. After proceeding, the response is peeked so logging leaves the
 * body readable for the caller.
 */
package com.obvolix.net.interceptor;

import android.text.TextUtils;

import com.obvolix.util.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONObject;

/**
 * 拦截日志
 */
public class LoggerInterceptor implements Interceptor {

    /**
     * Static, so it is shared by all instances. When it is null or empty, GET URLs are untouched
     * and POST bodies are copied without additions.
     */
    private static Map<String, String> commonParams;

    /**
     * Serializes the body into memory and decodes it as UTF-8.
     */
    private String getParamContent(RequestBody requestBody) throws IOException {
        Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);
        String paramContent = buffer.readUtf8();
        return paramContent;
    }

    private Request rebuildGetRequest(Request request) {
        if (commonParams == null || commonParams.size() == 0) {
            return request;
        }
        String requestUrl = request.url().toString();
        int questionUrlIndex = requestUrl.lastIndexOf("?");
        StringBuilder newUrlBuilder = new StringBuilder(requestUrl);
        if (questionUrlIndex == -1) {
            newUrlBuilder.append("?");
        }
        Set<String> doubleParamSet = commonParams.keySet();
        for (String doubleKey : doubleParamSet) {
            newUrlBuilder.append("&").append(doubleKey).append("=").append(commonParams.get(doubleKey));
        }
        request = request.newBuilder()
                .url(newUrlBuilder.toString())
                .build();
        return request;
    }

    private Request rebuildPostRequest(Request request) {
        RequestBody requestBody = request.body();
        RequestBody newRequestBody = requestBody;
        Map<String, String> requestBodyMap = new HashMap<>();
        // A form body is rebuilt by copying each pair and then adding the common pairs, so a name
        // that already exists appears twice instead of being replaced.
        if (requestBody instanceof FormBody) {

            FormBody.Builder builder = new FormBody.Builder();
            FormBody formBody = (FormBody) request.body();
            int formSize = formBody == null ? 0 : formBody.size();
            for (int i = 0; i < formSize; i++) {
                builder.add(formBody.name(i), formBody.value(i));
                requestBodyMap.put(formBody.name(i), formBody.value(i));
            }
            //添加公共参数
            if (commonParams != null && commonParams.size() > 0) {
                Set<String> doubleParamSet = commonParams.keySet();
                requestBodyMap.putAll(commonParams);
                for (String doubleKey : doubleParamSet) {
                    builder.add(doubleKey, commonParams.get(doubleKey));
                }
            }
            newRequestBody = builder.build();
        } else if (requestBody instanceof MultipartBody) {
            MultipartBody multipartBody = (MultipartBody) request.body();
            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
            if (null != multipartBody) {
                // Keeps the original multipart subtype for the rebuilt body.
                multipartBodyBuilder.setType(multipartBody.type());
                for (int i = 0; i < multipartBody.size(); i++) {
                    MultipartBody.Part oldPart = multipartBody.part(i);
                    multipartBodyBuilder.addPart(oldPart);
                    RequestBody body = oldPart.body();
                    // Parts with a content type, such as files, are copied but not read. Only
                    // plain fields are read to record their values.
                    if (body.contentType() != null) continue;
                    try {
                        // 获取参数的实际内容
                        String paramContent = getParamContent(multipartBody.part(i).body());
                        Headers headers = oldPart.headers();
                        if (!TextUtils.isEmpty(paramContent) && headers != null) {
                            // 获取请求头的name的实际内容
                            Set<String> names = headers.names();
                            for (String name : names) {
                                // 获取请求头的name的的属性值
                                String header = headers.get(name);
                                if (TextUtils.isEmpty(header)) continue;
                                // 根据key 和 value 把属性值拆分
                                String[] headerPieces = header.split("name=\"");
                                if (headerPieces.length != 2) continue;
                                String key = headerPieces[1].split("\"")[0];
                                String value = paramContent;
                                requestBodyMap.put(key, value);
                                break;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (commonParams != null && commonParams.size() > 0) {
                Set<String> doubleParamSet = commonParams.keySet();
                requestBodyMap.putAll(commonParams);
                for (String doubleKey : doubleParamSet) {
                    // Common params are added as extra form-data parts after the original parts.
                    multipartBodyBuilder.addFormDataPart(doubleKey, commonParams.get(doubleKey));
                }
            }
            newRequestBody = multipartBodyBuilder.build();
        } else {
            try {
                JSONObject jsonObject;
                // Zero length gives an empty object. Any other body must parse as a JSON object; a
                // parse failure is caught and the original body is kept.
                if (requestBody.contentLength() == 0) {
                    jsonObject = new JSONObject();
                } else {
                    String requestBodyContentJsonStr = getParamContent(requestBody);
                    jsonObject = new JSONObject(requestBodyContentJsonStr);
                }
                if (null != commonParams && commonParams.size() > 0) {
                    Set<String> doubleParamSet = commonParams.keySet();
                    for (String doubleKey : doubleParamSet) {
                        jsonObject.put(doubleKey, commonParams.get(doubleKey));
                    }
                }
                // The rebuilt JSON keeps the original body's content type.
                RequestBody jsonRequestBody = RequestBody.create(requestBody.contentType(), jsonObject.toString());
                newRequestBody = jsonRequestBody;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        request = request.newBuilder().method(request.method(), newRequestBody).build();
        return request;
    }

    private Request rebuildRequest(Request request) throws IOException {
        if ("POST".equals(request.method())) {
            request = rebuildPostRequest(request);
        } else if ("GET".equals(request.method())) {
            request = rebuildGetRequest(request);
        }
        Logger.e("requestUrl: " + request.url().toString());
        return request;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        Request newRequest = rebuildRequest(oldRequest);
        Response response = chain.proceed(newRequest);
        try {
            Charset charset = Charset.forName("UTF-8");
            // peekBody copies up to the given byte count without consuming the body.
            // Long.MAX_VALUE buffers the whole response in memory.
            ResponseBody responseBody = response.peekBody(Long.MAX_VALUE);
            InputStream inputStream = responseBody.byteStream();

            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, charset);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder responseContent = new StringBuilder();
            String line;

            // readLine drops line breaks, so a multi-line response is logged as one joined string.
            line = bufferedReader.readLine();
            while (null != line) {
                responseContent.append(line);
                line = bufferedReader.readLine();
            }
            Logger.e("response: " + responseContent.toString());

        } catch (Exception e) {
            // Failures are only logged; the response is returned either way.
            e.printStackTrace();
            Logger.e(e.getMessage(), e);
        }
        return response;
    }
}
