package com.aliyun.player;

// Stand-in for the Aliyun player's IPlayer (com.aliyun.player): the player states as reported to
// state listeners, and the prepared callback.

public interface IPlayer {
    int idle = 0;
    int initalized = 1;
    int prepared = 2;
    int started = 3;
    int paused = 4;
    int stopped = 5;
    int completion = 6;
    int error = 7;

    interface OnPreparedListener {
        void onPrepared();
    }
}
