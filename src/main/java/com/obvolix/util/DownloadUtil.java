/*
 * Downloads a URL to a local file through an OkHttpClient and reports the outcome to an optional
 * listener. get() lazily creates one shared instance, and the public constructor also allows
 * separate instances, each with its own client. download() enqueues the request, so it returns at
 * once and the listener methods run later on OkHttp's callback thread, not the caller's. Any
 * status other than 200 ends in onDownloadFailed; otherwise the body is streamed to
 * destFileDir/destFileName in 2048-byte chunks with percentage progress, then onDownloadSuccess is
 * called.
 */
package com.obvolix.util;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {
    /**
     * Created on the first get() call and reused by every later call.
     */
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * @param url
     * @param destFileDir 本地存储文件夹
     * @param destFileName  本地存储文件的名字
     */
    public void download(final String url, final String destFileDir, final String destFileName) {
        // Delegates with a null listener, so the file is written but no success, progress or
        // failure is reported.
        download(url,destFileDir,destFileName,null);
    }

    public void download(final String url, final String destFileDir, final String destFileName, final OnDownloadListener listener) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 下载失败
                if (listener != null) {
                    listener.onDownloadFailed(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    int code = response.code();
                    // Only exactly 200 counts as success; a 206 or 304, for example, also fails,
                    // with the exception message holding the code as text, such as "206".
                    if (code != 200) {
                        response.close();
                        if (listener != null) {
                            listener.onDownloadFailed(new Exception(code + ""));
                        }
                        return;
                    }
                    // Joins directory and name with the platform separator, e.g. directory /data/x
                    // and name a.apk give /data/x/a.apk.
                    String destFileNameFinal = destFileDir + File.separator + destFileName;
                    // Makes sure the file exists before it is opened; the FileOutputStream below
                    // opens without append, so an existing file's content is replaced.
                    FileUtils.createOrExistsFile(destFileNameFinal);
                    File file = new File(destFileNameFinal);
                    is = response.body().byteStream();
                    // OkHttp reports -1 here when the server sends no length.
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percentage of bytes written so far, e.g. sum 2048 of total 8192 gives
                        // 25; when total is -1 or 0 the value is meaningless, which is why the
                        // callback also requires total > 0.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        if (listener != null && total > 0) {
                            listener.onDownloading(progress);
                        }
                    }
                    fos.flush();
                    // 下载完成
                    if (listener != null) {
                        listener.onDownloadSuccess(file);
                    }
                } catch (Exception e2) {
                    if (listener != null) {
                        listener.onDownloadFailed(e2);
                    }
                } finally {
                    // The streams are closed on every path; the non-200 early return closes the response itself.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                        return;
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }


    /**
     * All three callbacks run on OkHttp's worker thread, so UI work inside them has to be posted
     * to the main thread.
     */
    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(File file);

        /**
         * @param progress
         * 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed(Exception e);
    }
}
