/*
 * Builds one shared Retrofit instance for the app's API, creating it on first use. The OkHttp
 * interceptors run in the order they are added: common headers, per-request timeout, body
 * encryption, then RetrofitUrlManager's host rewriting, and logging last so it sees the rewritten
 * request. The base URL comes from ServerUrlManager and is normalised to end with a slash.
 */
package com.obvolix.net;

import android.os.Handler;
import android.os.Looper;

import com.obvolix.net.interceptor.DataEncryptInterceptor;
import com.obvolix.net.interceptor.DynamicTimeoutInterceptor;

import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 客户端：域名取自清单的 configAppUrl（ServerUrlManager），
 * 可在运行时通过 RetrofitUrlManager 切换；请求带上公共请求头、按需调整超时、登录/改密时加密。
 */
public class ApiClient {

    private static final int CONNECT_TIMEOUT = 15;
    private static final int READ_TIMEOUT = 20;
    private static final int WRITE_TIMEOUT = 20;

    /**
     * Cached after the first successful call to retrofit() and never reset here, so a different
     * domain only takes effect through RetrofitUrlManager.
     */
    private static Retrofit mRetrofit;

    /**
     * synchronized on the class, so concurrent first calls build only one instance; every later
     * call returns the cached one.
     */
    public static synchronized Retrofit retrofit() {
        if (mRetrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                    // 公共请求头（token、版本、设备等）
                    .addInterceptor(new HeaderIntercepter())
                    // 视频上传等请求在请求头里指定更长的超时
                    .addInterceptor(new DynamicTimeoutInterceptor())
                    // 密码登录、修改密码的请求体加密
                    .addInterceptor(new DataEncryptInterceptor());
            // 运行时切换服务器（RetrofitUrlManagerActivity）
            RetrofitUrlManager.getInstance().with(builder);
            // 最后打印实际发出的请求和返回
            builder.addInterceptor(new LoggingInterceptor());

            // getBaseUrl() runs only on this first build. If the manifest value is missing it
            // throws out of retrofit() and mRetrofit stays null, so the next call tries again.
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    // Call.enqueue 的回调回到主线程（回调里会更新界面、弹对话框）
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return mRetrofit;
    }

    /**
     * Retrofit 要求 baseUrl 以 "/" 结尾
     */
    private static String getBaseUrl() {
        String baseUrl = ServerUrlManager.getConfigServerDomain();
        if (baseUrl == null) {
            throw new IllegalStateException("meta-data configAppUrl is missing in AndroidManifest.xml");
        }
        // Trimming before the slash check stops trailing spaces from hiding the end; for example a
        // value ending in "api " becomes one ending in "api/".
        baseUrl = baseUrl.trim();
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        return baseUrl;
    }
}
