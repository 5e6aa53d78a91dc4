package com.aliyun.player.source;

// Stand-in for the Aliyun player's UrlSource (com.aliyun.player.source): play by address.

public class UrlSource {
    private String uri;
    private String title;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
