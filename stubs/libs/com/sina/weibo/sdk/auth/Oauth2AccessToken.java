package com.sina.weibo.sdk.auth;

// Stands in for the Weibo SDK's Oauth2AccessToken (com.sina.weibo.sdk.auth): a plain value
// holder for a Weibo OAuth token. The stand-in never signs anyone in, so no token is ever made
// with a value; a token without an access token or past its expiry is not a valid session.

public class Oauth2AccessToken {
    String uid = "";
    String accessToken = "";
    String refreshToken = "";
    // 过期时刻（毫秒）
    long expiresTime;

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isSessionValid() {
        return accessToken != null && !accessToken.isEmpty()
                && expiresTime > System.currentTimeMillis();
    }

    @Override
    public String toString() {
        // The token itself is not printed, since callers log this.
        return "Oauth2AccessToken{uid=" + uid + ", expiresTime=" + expiresTime
                + ", sessionValid=" + isSessionValid() + "}";
    }
}
