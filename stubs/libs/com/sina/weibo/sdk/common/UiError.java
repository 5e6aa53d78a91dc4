package com.sina.weibo.sdk.common;

// Stands in for the Weibo SDK's UiError (com.sina.weibo.sdk.common): the error handed to the
// auth and share listeners. Weibo sign-in/share is not built here, so only the stand-in's own
// "Weibo not installed" errors are ever made.

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
