/*
 * Uploads a file as a multipart part through ApiService and reports the result to the listener set
 * at construction. upImage and upVideo differ only in endpoint and default MIME type; both check
 * the file, build the part and go through one callback that turns each outcome into a URL or a
 * message. A bad file is reported at once, before any request.
 */
package com.obvolix.imageupload;

import android.text.TextUtils;

import com.obvolix.R;
import com.obvolix.api.ApiService;
import com.obvolix.base.BaseApplication;
import com.obvolix.bean.BaseBean;
import com.obvolix.net.ApiClient;
import com.obvolix.net.RetrofitCallback;
import com.obvolix.util.logger.Logger;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * 上传图片 / 视频到 /common/uploadImage（表单字段 file），成功回调服务器返回的文件地址，
 * 失败回调提示信息。回调在主线程。
 */
public class UpLoadImageUtils {

    private static final String PART_NAME = "file";

    /**
     * May be null; every delivery checks it first, so uploads then run without any report.
     */
    private final PriorityListener listener;

    public interface PriorityListener {
        /**
         * 上传成功，返回文件地址
         */
        void refreshPriorityUI(String url);

        /**
         * 上传失败
         */
        void failMessage(String message);
    }

    public UpLoadImageUtils(PriorityListener listener) {
        this.listener = listener;
    }

    /**
     * 上传图片
     */
    public void upImage(File file) {
        if (!checkFile(file)) {
            return;
        }
        ApiService apiService = ApiClient.retrofit().create(ApiService.class);
        upload(apiService.uploadImage(createPart(file, "image/jpeg")));
    }

    /**
     * 上传视频（请求头里带更长的超时时间）
     */
    public void upVideo(File file) {
        if (!checkFile(file)) {
            return;
        }
        ApiService apiService = ApiClient.retrofit().create(ApiService.class);
        upload(apiService.uploadVideo(createPart(file, "video/mp4")));
    }

    private boolean checkFile(File file) {
        // Rejects null, missing and directory paths; the listener gets only the generic
        // upload-failed text.
        if (file == null || !file.exists() || !file.isFile()) {
            Logger.e("上传的文件不存在：" + file);
            fail(getString(R.string.upload_failed));
            return false;
        }
        return true;
    }

    /**
     * 表单文件部分，类型按文件名推断，推断不出时用 defaultType
     */
    private MultipartBody.Part createPart(File file, String defaultType) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        // The type comes only from the file name's extension; when the platform maps none, the
        // caller's default is used.
        if (TextUtils.isEmpty(type)) {
            type = defaultType;
        }
        // OkHttp reads the file when the request is written, so it must stay in place until the
        // call ends.
        RequestBody body = RequestBody.create(MediaType.parse(type), file);
        return MultipartBody.Part.createFormData(PART_NAME, file.getName(), body);
    }

    private void upload(Call<BaseBean<String>> call) {
        call.enqueue(new RetrofitCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> bean) {
                Integer code = bean.getCode();
                // Success needs code 200 and non-empty data; a 200 with empty data is still a
                // failure, using the server message when it has one.
                if (code != null && code == 200 && !TextUtils.isEmpty(bean.getData())) {
                    if (listener != null) {
                        listener.refreshPriorityUI(bean.getData());
                    }
                } else {
                    fail(TextUtils.isEmpty(bean.getMsg()) ? getString(R.string.upload_failed) : bean.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.e("上传失败 " + code + " " + msg);
                // Details go only to the log; the listener sees the generic localized message.
                fail(getString(R.string.upload_failed));
            }

            @Override
            public void onThrowable(Throwable t) {
                Logger.e("上传失败 " + (t == null ? "" : t.getMessage()));
                fail(getString(R.string.upload_failed));
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void fail(String message) {
        if (listener != null) {
            listener.failMessage(message);
        }
    }

    private static String getString(int resId) {
        // Resolved from the application context, so no Activity is needed to build messages.
        return BaseApplication.getApplication().getString(resId);
    }
}
