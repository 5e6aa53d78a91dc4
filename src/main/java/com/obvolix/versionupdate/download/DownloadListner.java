/*
 * Receives a download's progress fraction, finished file, pause and cancel events.
 */
package com.obvolix.versionupdate.download;

import java.io.File;

/**
 * @Description: 下载监听
 */

public interface DownloadListner {

    void onProgress(float fraction);

    void onFinished(File file);

    void onPause();

    void onCancel();
}
