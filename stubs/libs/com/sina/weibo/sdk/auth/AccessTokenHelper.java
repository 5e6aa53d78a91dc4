package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.content.SharedPreferences;

// Stands in for the Weibo SDK's AccessTokenHelper (com.sina.weibo.sdk.auth): keeps a Weibo token
// in the app's SharedPreferences.

public class AccessTokenHelper {
    private static final String PREFS_NAME = "com_weibo_sdk_android";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit()
                .putString("uid", token.uid)
                .putString("access_token", token.accessToken)
                .putString("refresh_token", token.refreshToken)
                .putLong("expires_in", token.expiresTime)
                .apply();
    }
}
