/*
 * OkHttp interceptor that adds a fixed set of headers to every request before passing it on. The
 * headers are the app version code and name, the OS release, the device brand, a token and the
 * phone language. The token comes from the UserBean stored under "user", or, failing that, from
 * the static LoginActivity.token, or else a fixed placeholder.
 */
package com.obvolix.net;

import android.os.Build;

import com.blankj.utilcode.util.LogUtils;
import com.obvolix.base.BaseApplication;
import com.obvolix.bean.UserBean;
import com.obvolix.login.LoginActivity;
import com.obvolix.util.AppInfoUtils;
import com.obvolix.util.PhoneInfoUtil;
import com.obvolix.util.SharePrefsHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderIntercepter implements Interceptor {

    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";


    /**
     * Vk版本
     */
    public static final String BASE_URL_VK = "v1";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();

        // 修改头部,添加token
        String version =  "" + AppInfoUtils.getAppVersionCode(BaseApplication.getApplication());                      //版本号
        String versionName =  AppInfoUtils.getAppVersionName(BaseApplication.getApplication());                       //版本名
        String SystemVersionCode = Build.VERSION.RELEASE;                     //系统版本号
        UserBean userBean = (UserBean) SharePrefsHelper.
                getObjectFromShare(BaseApplication.getApplication(),"user");
        String token;
        // A stored user's access token takes priority over the static LoginActivity.token.
        if(userBean!=null){
            token = userBean.getAccessToken();
        }else{
            token = LoginActivity.token;
            if(token==null){
               token = "00000000000000000000000000000000";
            }
        }
        // Only "***" or null is logged, so the token value never reaches the log.
        LogUtils.d("用户token==="+(token == null ? null : "***"));
        String vk = BASE_URL_VK;
        String devide = Build.BRAND;
        // addHeader appends rather than replaces, so a header with the same name already on the
        // request is kept alongside the new one.
        Request build = requestBuilder
                .addHeader("Content-Type", "application/json") //json
                .addHeader("version", version)
                .addHeader("vk", vk)
                .addHeader("token", token)
                .addHeader("device-type", devide)
                .addHeader("SystemVersionCode", SystemVersionCode)
                .addHeader("versionName", versionName)
                .addHeader("cellphoneType", "Android")
                .addHeader("api_version", "1.0.0")
                .addHeader("Language", PhoneInfoUtil.getLanguage())
                .build();
        return chain.proceed(build);
    }

}
