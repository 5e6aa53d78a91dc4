/*
 * Sends each request on unchanged, then logs its URL, the final response URL, the status code and
 * the body, and returns the response untouched.
 */
package com.obvolix.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/*
 * 网络请求日志打印
 */
public class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long t1 = System.nanoTime();
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();

        Log.d("Logger","发送请求 \n" + request.url() + "\n");

        //返回
        ResponseBody responseBody = response.peekBody(1024 * 1024);

        Log.d("Logger","\n接口地址 " +response.request().url()+
                "\n返回状态码 "+response.code()+"\n返回内容 "+responseBody.string());

        return response;
    }
}
