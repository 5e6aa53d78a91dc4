package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.share.WbShareCallback;

// Stands in for the Weibo SDK's IWBAPI (com.sina.weibo.sdk.openapi), in the call forms this app
// uses. Weibo sign-in and share are not built here: the stand-in behaves as the SDK does when the
// Weibo app is not installed, and never reports success.

public interface IWBAPI {
    void registerApp(Context context, AuthInfo authInfo);

    void setLoggerEnable(boolean enable);

    /** 微博登录授权；结果在主线程回调 listener.onError（未安装微博） */
    void authorize(WbAuthListener listener);

    /** SSO 授权页面返回时调用；没有发起过授权，不会有结果 */
    void authorizeCallback(int requestCode, int resultCode, Intent data);

    /** 分享到微博；失败在主线程回调给实现了 WbShareCallback 的页面 */
    void shareMessage(WeiboMultiMessage message, boolean clientOnly);

    /** 分享页面返回时调用；没有打开过微博，不会有成功结果 */
    void doResultIntent(Intent data, WbShareCallback callback);
}
