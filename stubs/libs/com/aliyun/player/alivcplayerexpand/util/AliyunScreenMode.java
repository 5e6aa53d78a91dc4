package com.aliyun.player.alivcplayerexpand.util;

// Stand-in for the Aliyun player UI's AliyunScreenMode (com.aliyun.player.alivcplayerexpand.util):
// inline (Small) or full screen.

public enum AliyunScreenMode {
    Small,
    Full
}
