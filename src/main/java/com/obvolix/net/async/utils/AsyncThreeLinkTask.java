/*
 * Contract for pushing queued collect, praise and share actions to the server.
 */
package com.obvolix.net.async.utils;

/**
 * @Description: 同步三连的接口工具类
 **/
public interface AsyncThreeLinkTask {
    void executeAsyncTask();

    void executeCollectTask();

    void executePraiseTask();

    void executeShareTask();
}
