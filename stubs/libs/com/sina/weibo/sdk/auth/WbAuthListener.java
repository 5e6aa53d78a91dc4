package com.sina.weibo.sdk.auth;

import com.sina.weibo.sdk.common.UiError;

// Stands in for the Weibo SDK's WbAuthListener (com.sina.weibo.sdk.auth): the result of a Weibo
// sign-in. The stand-in only ever calls onError (Weibo not installed).

public interface WbAuthListener {
    void onComplete(Oauth2AccessToken token);

    void onError(UiError error);

    void onCancel();
}
