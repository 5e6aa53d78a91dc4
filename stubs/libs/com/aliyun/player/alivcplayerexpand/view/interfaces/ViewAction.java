package com.aliyun.player.alivcplayerexpand.view.interfaces;

// Stand-in for the Aliyun player UI's ViewAction (com.aliyun.player.alivcplayerexpand.view.interfaces):
// what the player asks of an overlay view.

import com.aliyun.player.alivcplayerexpand.util.AliyunScreenMode;

public interface ViewAction {

    enum HideType {
        Normal
    }

    void reset();

    void show();

    void hide(HideType hideType);

    void setScreenModeStatus(AliyunScreenMode mode);
}
