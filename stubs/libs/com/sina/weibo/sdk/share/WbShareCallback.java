package com.sina.weibo.sdk.share;

import com.sina.weibo.sdk.common.UiError;

// Stands in for the Weibo SDK's WbShareCallback (com.sina.weibo.sdk.share): the result of a
// Weibo share. The stand-in only ever calls onError (Weibo not installed).

public interface WbShareCallback {
    void onComplete();

    void onError(UiError error);

    void onCancel();
}
