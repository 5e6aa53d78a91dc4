/*
 * Runs one-shot HTTP downloads keyed by url through a single shared OkHttp client. A caller first
 * registers a task with add, then starts it with download. Each started task runs on its own
 * background thread, streams the body to a temporary file beside the target and renames that file
 * into place. Progress, completion and failure reach the listener through a main-looper Handler.
 * The manager's lock guards the tasks map, and a task stays registered and marked as downloading
 * until its completion callback has run or it has failed; after that the url can be added again.
 */
package com.obvolix.versionupdate.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载管理（安装包、图片等）：按 url 登记任务，download 开始下载，进度和结果在主线程回调。
 * 先写到 "文件名.tmp"，完成后改名为目标文件；任务结束（完成回调之后、失败）后从登记中移除，可再次 add。
 */
public class DownloadManager {

    /**
     * Volatile so that the double-checked lock in getInstance never hands out a partly constructed
     * manager.
     */
    private static volatile DownloadManager instance;

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, DownloadTask> tasks = new HashMap<>();

    private DownloadManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 登记下载任务。同一 url 已登记时只更新监听和目标文件。
     *
     * @param url      下载地址
     * @param filePath 保存目录
     * @param fileName 保存文件名
     * @param listener 进度和结果监听
     */
    public synchronized void add(String url, String filePath, String fileName, DownloadListner listener) {
        DownloadTask task = tasks.get(url);
        if (task == null) {
            tasks.put(url, new DownloadTask(url, new File(filePath, fileName), listener));
        } else if (!task.downloading) {
            task.target = new File(filePath, fileName);
            task.listener = listener;
        } else {
            task.listener = listener;
        }
    }

    /**
     * 开始下载已登记的任务；未登记或已在下载时不做处理
     */
    public synchronized void download(String url) {
        DownloadTask task = tasks.get(url);
        // Because of the downloading flag, a second call for a url that is already in progress
        // does nothing.
        if (task == null || task.downloading) {
            return;
        }
        task.start();
    }

    /**
     * 是否正在下载
     */
    public synchronized boolean isDownloading(String url) {
        DownloadTask task = tasks.get(url);
        return task != null && task.downloading;
    }

    private synchronized void finishTask(DownloadTask task) {
        // Removes only this exact task object, so a finished task cannot drop a newer entry
        // registered under the same url.
        if (tasks.get(task.url) == task) {
            tasks.remove(task.url);
        }
    }

    private class DownloadTask {
        final String url;
        File target;
        DownloadListner listener;
        /**
         * Written by the worker and main threads and read under the manager lock, hence volatile.
         */
        volatile boolean downloading;
        Call call;

        DownloadTask(String url, File target, DownloadListner listener) {
            this.url = url;
            this.target = target;
            this.listener = listener;
        }

        void start() {
            // Set before the thread starts, so a download call that arrives right after, under the
            // same lock, already sees the task as busy.
            downloading = true;
            call = client.newCall(new Request.Builder().url(url).build());
            Thread thread = new Thread(this::run, "download");
            thread.start();
        }

        private void run() {
            File tmp = new File(target.getAbsolutePath() + ".tmp");
            try {
                File dir = target.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                // A synchronous call that blocks this worker thread, bounded by the client's 15 s
                // connect and 60 s read timeouts.
                Response response = call.execute();
                ResponseBody body = response.body();
                // A non-2xx status or a missing body becomes an IOException, so it takes the same
                // failure path as a network error.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    throw new IOException("HTTP " + response.code());
                }
                // contentLength is -1 when the server sends no length; in that case no
                // intermediate progress is posted and only the final 1f arrives.
                long total = body.contentLength();
                long done = 0;
                float lastReported = -1f;
                try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(tmp)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        if (total > 0) {
                            float fraction = (float) done / total;
                            // 每 1% 报一次进度
                            if (fraction - lastReported >= 0.01f || fraction >= 1f) {
                                lastReported = fraction;
                                postProgress(fraction);
                            }
                        }
                    }
                    out.flush();
                }
                // renameTo is not guaranteed to replace an existing file, so any old copy is
                // deleted first.
                if (target.exists()) {
                    target.delete();
                }
                if (!tmp.renameTo(target)) {
                    throw new IOException("rename failed: " + target);
                }
                // The listener and file are captured now, so a later add that changes them does
                // not affect this callback.
                final DownloadListner l = listener;
                final File file = target;
                // 完成回调里任务仍算在下载中（回调里再 add + download 同一 url 不会重下），回调后才移除
                mainHandler.post(() -> {
                    if (l != null) {
                        l.onProgress(1f);
                        l.onFinished(file);
                    }
                    downloading = false;
                    finishTask(this);
                });
            } catch (Exception e) {
                e.printStackTrace();
                tmp.delete();
                // On failure the task is unregistered at once on the worker thread, before the
                // pause callback is posted.
                downloading = false;
                finishTask(this);
                final DownloadListner l = listener;
                // 失败按暂停处理（可再次 add + download 重新下载）
                mainHandler.post(() -> {
                    if (l != null) {
                        l.onPause();
                    }
                });
            }
        }

        /**
         * Each report becomes its own main-thread message, carrying the fraction at that moment.
         */
        private void postProgress(final float fraction) {
            final DownloadListner l = listener;
            mainHandler.post(() -> {
                if (l != null) {
                    l.onProgress(fraction);
                }
            });
        }
    }
}
