package com.tencent.tauth;

// Stand-in for the QQ SDK's IUiListener (com.tencent.tauth): the answer to a QQ login or share.

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
