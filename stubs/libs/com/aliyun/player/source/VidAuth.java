package com.aliyun.player.source;

// Stand-in for the Aliyun player's VidAuth (com.aliyun.player.source): play an Aliyun VOD video by
// its id and play-auth string.

public class VidAuth {
    private String vid;
    private String playAuth;
    private String title;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getPlayAuth() {
        return playAuth;
    }

    public void setPlayAuth(String playAuth) {
        this.playAuth = playAuth;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
