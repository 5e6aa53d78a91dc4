package me.jessyan.retrofiturlmanager;

// Stand-in for RetrofitUrlManager (me.jessyan.retrofiturlmanager): keeps a global domain at run
// time; clients set up through with(builder) send every request to that domain's scheme, host
// and port (the path is kept), so the server can be switched without rebuilding Retrofit.

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RetrofitUrlManager {
    private static volatile RetrofitUrlManager sInstance;

    private volatile HttpUrl mGlobalDomain;
    private final Interceptor mInterceptor = new Interceptor() {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            return chain.proceed(processRequest(chain.request()));
        }
    };

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        if (sInstance == null) {
            synchronized (RetrofitUrlManager.class) {
                if (sInstance == null) {
                    sInstance = new RetrofitUrlManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 把改写域名的拦截器加到 OkHttpClient.Builder 上
     */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(mInterceptor);
    }

    /**
     * 全局域名, 如 "https://api.example.com"; 不是合法的 http(s) 地址时抛 IllegalArgumentException
     */
    public void setGlobalDomain(String globalDomain) {
        HttpUrl url = HttpUrl.parse(globalDomain);
        if (url == null) {
            throw new IllegalArgumentException("You got a wrong url: " + globalDomain);
        }
        mGlobalDomain = url;
    }

    /**
     * 未设置时为 null
     */
    public HttpUrl getGlobalDomain() {
        return mGlobalDomain;
    }

    private Request processRequest(Request request) {
        HttpUrl domain = mGlobalDomain;
        if (domain == null) {
            return request;
        }
        HttpUrl newUrl = request.url().newBuilder()
                .scheme(domain.scheme())
                .host(domain.host())
                .port(domain.port())
                .build();
        return request.newBuilder().url(newUrl).build();
    }
}
