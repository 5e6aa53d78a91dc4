package com.sina.weibo.sdk.api;

// Stands in for the Weibo SDK's WeiboMultiMessage (com.sina.weibo.sdk.api): one share made of a
// text part and an image part.

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
