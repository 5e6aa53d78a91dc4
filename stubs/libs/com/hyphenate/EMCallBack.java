package com.hyphenate;

// Stand-in for the Hyphenate (Easemob) chat SDK's EMCallBack (com.hyphenate): the answer to an
// asynchronous chat call.

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
