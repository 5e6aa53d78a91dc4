package com.sina.weibo.sdk.auth;

import android.content.Context;

// Stands in for the Weibo SDK's AuthInfo (com.sina.weibo.sdk.auth): the app key, redirect URL
// and scope the app registers with. Plain value holder; nothing is sent anywhere.

public class AuthInfo {
    private final String appKey;
    private final String redirectUrl;
    private final String scope;
    private final String packageName;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
        this.packageName = context == null ? null : context.getPackageName();
    }

    @Override
    public String toString() {
        return "AuthInfo{appKey=" + appKey + ", redirectUrl=" + redirectUrl + ", scope=" + scope
                + ", packageName=" + packageName + "}";
    }
}
