/*
 * Publishes an article or a video post, or saves it as a draft, by uploading its media first and
 * then sending a JSON request to the create or update endpoint. The two public entry points copy
 * their arguments into fields, and all later steps read those fields, so one publish must finish
 * before the next one starts. Articles upload their images one at a time; each upload callback
 * triggers the next, and the post is sent once every image has a server URL. Videos of 20 MiB or
 * more are first compressed on an IO thread, and each server URL is cached by local path so a
 * retry can skip the upload. Loading-dialog text from worker threads goes through a Handler.
 */
package com.obvolix.found.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.UriUtils;
import com.hw.videoprocessor.VideoProcessor;
import com.hw.videoprocessor.util.VideoProgressListener;
import com.obvolix.R;
import com.obvolix.api.FoundApiService;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.found.FoundLocalVideoBean;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.bean.found.request.UploadArticleBean;
import com.obvolix.bean.found.request.UploadImageBean;
import com.obvolix.dialog.CommonAlertDialog;
import com.obvolix.found.view.FoundPushArticleView;
import com.obvolix.imageupload.UpLoadImageUtils;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.ApiClient;
import com.obvolix.util.FastJSONHelper;
import com.obvolix.util.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 发布文章...
 */
public class FoundPushArticlePresenter extends BasePresenter<FoundPushArticleView> {


    /**
     * 草稿箱
     */
    public static final int PUSH_STATE_DRAFT = 1;
    /**
     * 审核中
     */
    public static final int PUSH_STATE_ARTICLE = 2;
    /**
     * 加载弹窗-文案刷新
     */
    private static final int UI_LOADING = 0;
    /**
     * 隐藏加载弹窗
     */
    private static final int UI_LOADING_HIDE = 1;
    /**
     * 压缩-发布文章
     */
    private static final int PUSH_TYPE_ARTICLE = 100;
    /**
     * 压缩-发布视频
     */
    private static final int PUSH_TYPE_VIDEO = 101;
    /**
     * 视频上传工具
     */
    private UpLoadImageUtils mUploadUtils;
    /**
     * 发布内容:标题
     */
    private String mTitle = "";
    /**
     * 发布内容:简介
     */
    private String mIntro = "";
    /**
     * 发布内容:内容
     */
    private String mContent = "";
    /**
     * 视频封面
     */
    private String mVideoCover = "";
    /**
     * 发布内容:视频
     */
    private FoundLocalVideoBean mFoundLocalVideo;
    /**
     * 上传的图片列表
     */
    private ArrayList<UploadImageBean> mUploadImageList;
    /**
     * 是否修改更新发布
     */
    private boolean isUpdate;
    /**
     * 是否修改更新图片
     */
    private boolean isUpdateImg;
    /**
     * 更新的bean
     */
    private FoundNewsBean mFoundNewBean;
    /**
     * 文章状态,发布还是草稿
     */
    private int mPushState = PUSH_STATE_ARTICLE;
    /**
     * 已上传视频的服务器地址缓存
     */
    private Map<String, String> mUploadVideoMap;
    /**
     * 请求Api
     */
    private FoundApiService mFoundApiService;
    /**
     * 标记操作是否成功
     * 无论操作成功还是失败都需要隐藏加载框,避免网络失败始终显示加载Dialog
     */
    private boolean isOptionSuccess;
    /**
     * 上下文
     */
    private Activity mActivity;
    /**
     * 弹窗提示
     */
    private CommonAlertDialog mAlertDialogOption;
    /**
     * 循环上传图片使用...上传第几张图片
     */
    private int mCurrentUploadNum;
    /**
     * Bound to the looper of the thread that builds the presenter, so messages from the
     * compression progress callback on the IO thread update the view on that thread instead.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UI_LOADING:
                    // Falls back to the generic loading text when the message carries no String,
                    // for example when obj is null.
                    String title = mActivity.getString(R.string.tips_loading);
                    Object object = msg.obj;
                    if (object instanceof String) {
                        title = (String) object;
                    }
                    mvpView.refreshLoadingTitle(title);
                    break;
                case UI_LOADING_HIDE:
                    mvpView.hideLoadingView();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 初始化数据
     */
    public FoundPushArticlePresenter(FoundPushArticleView mvpView) {
        // The cache is created once per presenter, so server URLs of uploaded videos survive
        // across repeated publish attempts on the same presenter.
        mUploadVideoMap = new HashMap<>();

        attachView(mvpView);
    }

    @Override
    public void attachView(FoundPushArticleView mvpView) {
        // A fresh Retrofit service is created on every attach, before the base class stores the
        // view.
        mFoundApiService = ApiClient.retrofit().create(FoundApiService.class);
        super.attachView(mvpView);
    }


    /**
     * 重新上传
     */
    private void onReUploadClicked(View v) {
        // Restarts the upload loop from index 0, where uploadImage left it. Images already marked
        // uploaded are skipped in uploadImageUtils, so only the failed ones are sent again.
        mvpView.showLoadingView(mActivity.getString(R.string.upload_picture));
        uploadImage();
    }


    /**
     * 取消重新上传
     */
    private void onCancelClicked(View v) {
        // Cancelling only hides the loading view; nothing is posted, and the image flags stay as
        // they were.
        mvpView.hideLoadingView();
    }


    /**
     * Builds the video post (type 3, createType 2) and sends it to the update endpoint when
     * editing, otherwise to the create endpoint. videoUrl is the uploaded server URL, or an empty
     * string when zipVideo skips the upload.
     */
    private void pushVideo(String title, String intro, String videoUrl) {
        int textId = R.string.in_the_release_video;
        // Only the dialog text differs between a draft and a post sent for review; the state value
        // itself goes into the params below.
        if (mPushState == PUSH_STATE_DRAFT) {
            textId = R.string.save_in_video;
        }
        mvpView.showLoadingView(mActivity.getString(textId));

        Map<String, Object> params = new HashMap<>();
        // 文章标题
        params.put("title", title);
        // 文章简介
        params.put("abstracts", intro);
        // 文章来源 原创
        params.put("source", mActivity.getString(R.string.original));
        // 文章类型 视频
        params.put("type", 3);
        // 文章状态
        params.put("state", mPushState);
        params.put("createType", 2);
        params.put("videoCover", mVideoCover);
        // An edit sends the existing post's id. Cover fields are sent only when isUpdateImg is
        // set, so the empty videoUrl from zipVideo's no-new-video branch never reaches the
        // request.
        if (isUpdate) {
            if (mFoundNewBean != null) {
                params.put("id", mFoundNewBean.getId());
            }
            if (isUpdateImg) {
                if (mFoundNewBean != null) {
                    // coverUrlIds holds a single entry, the id of the post being edited.
                    List<Long> removeIds = new ArrayList<>();
                    removeIds.add(mFoundNewBean.getId());
                    params.put("coverUrlIds", removeIds);
                }
                List<Map<String, Object>> coverUrlList = new ArrayList<>();
                Map<String, Object> coverUrls = new HashMap<>();
                // In an edit, each cover entry also carries the post's id as contentId, which the
                // new-post branch below cannot supply.
                coverUrls.put("contentId", mFoundNewBean.getId());
                // 封面类别
                coverUrls.put("type", 1);
                // 封面种类
                coverUrls.put("kind", 3);
                coverUrls.put("route", videoUrl);
                coverUrlList.add(coverUrls);
                params.put("coverUrlList", coverUrlList);
                params.put("coverUrl", videoUrl);
            }
            // Serialized with fastjson's JSON directly, while the article path uses
            // FastJSONHelper.
            RequestBody body = convertToRequestJsonBody(JSON.toJSONString(params));
            updateArticle(body);
        } else {
            // A new post has no id yet, so its cover is built as a CoverUrl bean with no
            // contentId, with the same type 1 and kind 3 as in the edit branch.
            List<UploadArticleBean.CoverUrl> urls = new ArrayList<>();

            UploadArticleBean.CoverUrl coverUrls = new UploadArticleBean.CoverUrl();
            // 封面类别
            coverUrls.setType(1);
            // 封面种类
            coverUrls.setKind(3);
            coverUrls.setRoute(videoUrl);
            urls.add(coverUrls);
            params.put("coverUrlList", urls);
            params.put("coverUrl", videoUrl);

            RequestBody body = convertToRequestJsonBody(JSON.toJSONString(params));
            pushArticle(body);
        }
    }


    /**
     * isOptionSuccess is reset before each request. onSuccess sets it, so onFinish hides the
     * loading view only when no success callback arrived. Only code 200 counts as success; any
     * other code shows the server's message.
     */
    private void pushArticle(RequestBody body) {
        isOptionSuccess = false;
        addSubscription(mFoundApiService.uploadArticle(body), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                isOptionSuccess = true;
                mvpView.hideLoadingView();
                // A null body still counts as an answered request, so the flag is already set and
                // onFinish will not hide the view a second time.
                if (model == null) {
                    mvpView.getMessageFail("null");
                    return;
                }
                int messageCode = model.getCode();
                String message = model.getMsg();
                if (messageCode == 200) {
                    int textId = R.string.submitted_review;
                    if (mPushState == PUSH_STATE_DRAFT) {
                        textId = R.string.saved_successfully;
                    }
                    String success = mActivity.getString(textId);
                    mvpView.showUploadSuccess(success);
                } else {
                    mvpView.showUploadFail(message);
                }
            }

            @Override
            public void onFailure(String msg) {
                mvpView.hideLoadingView();
                mvpView.showUploadFail(msg);
            }

            @Override
            public void onFinish() {
                // hideLoading is called on every finish, separately from hideLoadingView.
                if (!isOptionSuccess) {
                    mvpView.hideLoadingView();
                }
                mvpView.hideLoading();
            }
        });
    }


    /**
     * Same callback handling as pushArticle, sent to the update endpoint. Both methods share the
     * isOptionSuccess flag.
     */
    private void updateArticle(RequestBody body) {
        isOptionSuccess = false;
        addSubscription(mFoundApiService.updateArticle(body), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                isOptionSuccess = true;
                mvpView.hideLoadingView();
                if (model == null) {
                    mvpView.getMessageFail("null");
                    return;
                }
                int messageCode = model.getCode();
                String message = model.getMsg();
                if (messageCode == 200) {
                    int textId = R.string.submitted_review;
                    if (mPushState == PUSH_STATE_DRAFT) {
                        textId = R.string.saved_successfully;
                    }
                    String success = mActivity.getString(textId);
                    mvpView.showUploadSuccess(success);
                } else {
                    mvpView.showUploadFail(message);
                }
            }

            @Override
            public void onFailure(String msg) {
                mvpView.hideLoadingView();
                mvpView.showUploadFail(msg);
            }

            @Override
            public void onFinish() {
                if (!isOptionSuccess) {
                    mvpView.hideLoadingView();
                }
                mvpView.hideLoading();
            }
        });
    }


    /**
     * Builds the article request. The type comes from the cover list: 3 uploaded images give 3
     * covers and type 2, no images give type 1. In an edit, the id, cover list and type are set
     * only when mFoundNewBean is non-null, and coverUrlIds only when that post already has a cover
     * list.
     */
    private void uploadArticle(String title, String intro,
                               String content, List<UploadArticleBean.CoverUrl> coverUrls) {
        int textId = R.string.published_articles;
        if (mPushState == PUSH_STATE_DRAFT) {
            textId = R.string.save_in_article;
        }
        mvpView.showLoadingView(mActivity.getString(textId));
        Map<String, Object> params = new HashMap<>();
        // 文章标题
        params.put("title", title);
        // 文章简介
        params.put("abstracts", intro);
        // 文章内容
        params.put("content", content);
        // 文章来源 原创
        params.put("source", mActivity.getString(R.string.original));
        // 文章状态
        params.put("state", mPushState);
        params.put("createType", 2);
        // mVideoCover starts as an empty string and otherwise holds whatever the last pushVideo
        // call stored, and it is sent with articles too.
        params.put("videoCover", mVideoCover);
        if (isUpdate) {
            List<Long> removeIds = new ArrayList<>();
            List<Map<String, Object>> coverUrlList = new ArrayList<>();

            if (mFoundNewBean != null) {
                params.put("id", mFoundNewBean.getId());
                if (mFoundNewBean.getCoverUrlList() != null) {
                    removeIds.add(mFoundNewBean.getId());
                    params.put("coverUrlIds", removeIds);
                }

                // Each uploaded image becomes a kind 1 cover tied to the edited post's id. Here
                // coverUrls is iterated without a null check, unlike the new-post branch.
                for (UploadArticleBean.CoverUrl url : coverUrls) {
                    Map<String, Object> coverUrls_ = new HashMap<>();
                    coverUrls_.put("contentId", mFoundNewBean.getId());
                    // 封面类别
                    coverUrls_.put("type", 1);
                    // 封面种类
                    coverUrls_.put("kind", 1);
                    coverUrls_.put("route", url.getRoute());
                    coverUrlList.add(coverUrls_);
                }

                params.put("coverUrlList", coverUrlList);
                if (coverUrlList.size() > 0) {
                    // 文章类型 纯图文
                    params.put("type", 2);
                } else {
                    // 文章类型 纯文本
                    params.put("type", 1);
                }
            }
            // Both branches serialize the map through FastJSONHelper before wrapping it in the
            // request body.
            String str = FastJSONHelper.objectToJson(params);
            RequestBody body = convertToRequestJsonBody(str);
            updateArticle(body);
        } else {
            List<UploadArticleBean.CoverUrl> urlList = new ArrayList<>();
            if (coverUrls != null) {
                urlList.addAll(coverUrls);
            }
            params.put("coverUrlList", urlList);
            if (urlList.size() > 0) {
                // 文章类型 纯图文
                params.put("type", 2);
            } else {
                // 文章类型 纯文本
                params.put("type", 1);
            }
            String str = FastJSONHelper.objectToJson(params);
            RequestBody body = convertToRequestJsonBody(str);
            pushArticle(body);
        }
    }


    /**
     * 使用Handler刷新上传中的UI
     */
    private void refreshLoadingTitle(String title) {
        // Posting through the Handler lets both the main-thread upload loop and the IO-thread
        // compression progress update the title the same way.
        Message msg = mHandler.obtainMessage();
        msg.what = UI_LOADING;
        msg.obj = title;
        mHandler.sendMessage(msg);
    }


    /**
     * Posts the hide request so it runs on the Handler's thread in order after any pending title
     * updates.
     */
    private void hideLoadingView() {
        Message msg = mHandler.obtainMessage();
        msg.what = UI_LOADING_HIDE;
        mHandler.sendMessage(msg);
    }


    /**
     * 开始检查图片压缩
     */
    private void zipImageFile() {
        mvpView.showLoadingView("图片压缩中...");

        mvpView.hideLoadingView();
    }

    /**
     * Counts the images marked uploaded. With 5 images and 3 uploaded, surplus is 2 and the dialog
     * text starts with "2" followed by the failure string. With an empty list, 0 < 0 is false, so
     * the article is sent as plain text.
     */
    private void handleImageUploadData() {
        mvpView.showLoadingView(mActivity.getString(R.string.processing_data));

        Logger.d("chenyu-image", mUploadImageList.toString());
        int listSum = mUploadImageList.size();
        int successSum = 0;
        for (UploadImageBean bean : mUploadImageList) {
            if (bean.isUpload()) {
                successSum++;
            }
        }

        if (successSum < listSum) {
            int surplus = listSum - successSum;
            String message = surplus + mActivity.getString(R.string.image_upload_failed);
            String title = "";
            String content = "";
            String btnSubmitText = mActivity.getString(R.string.re_upload);
            String btnCancelText = mActivity.getString(R.string.action_cancel);
            // The failure text goes in as the first parameter, which showAlertDialogOption shows
            // as the dialog's content.
            showAlertDialogOption(message, title, content,
                    btnSubmitText, this::onReUploadClicked,
                    btnCancelText, this::onCancelClicked);
        } else {
            handleHtmlImageTag();
        }
    }

    /**
     * 处理内容中的图片,图片顺序是按照插入图片顺序
     */
    private void handleHtmlImageTag() {
        // The view builds the article HTML. The first call passes the empty string with no path or
        // URL and its result is the starting markup; each later call passes the running HTML with
        // one image's local path and uploaded route, and its return value replaces imgHtml. Images
        // are handled in list order, which is insertion order.
        mvpView.showLoadingView(mActivity.getString(R.string.sorting_and_uploading_data));

        String imgHtml = "";
        imgHtml = mvpView.handleHtmlTag(imgHtml, "", "");
        List<UploadArticleBean.CoverUrl> coverUrls = new ArrayList<>();
        for (UploadImageBean bean : mUploadImageList) {
            String route = bean.getImageUploadUrl();
            UploadArticleBean.CoverUrl coverUrl = new UploadArticleBean.CoverUrl();
            // 封面类别
            coverUrl.setType(1);
            // 封面种类
            coverUrl.setKind(1);
            coverUrl.setRoute(route);
            coverUrls.add(coverUrl);
            imgHtml = mvpView.handleHtmlTag(imgHtml, bean.getImagePath(), route);
        }
        Logger.d("chenyu-html-content", imgHtml);

        // The body comes from the view-built HTML, not from mContent.
        uploadArticle(mTitle, mIntro, imgHtml, coverUrls);
    }

    /**
     * 压缩视频,缓存到本地缓存文件夹
     */
    @SuppressLint("CheckResult")
    private void compressVideoToCache(ObservableEmitter<String> emitter) throws Exception {
        // The output goes to the internal cache folder under "video", named after the video's
        // display name. Exactly one path is emitted: an existing file of that name, the new
        // compressed file, or the original file if compression throws.
        String videoFile = mFoundLocalVideo.getVideoPath();
        String cacheParentDirName = PathUtils.getInternalAppCachePath();
        String compressVideoPath = cacheParentDirName
                + File.separator + "video"
                + File.separator + mFoundLocalVideo.getVideoDisplayName();
        // A file already at this path is treated as a finished compression of the same video and
        // reused without running the processor.
        if (FileUtils.isFileExists(compressVideoPath)) {
            emitter.onNext(compressVideoPath);
            return;
        }

        FileUtils.createOrExistsFile(compressVideoPath);
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(videoFile);
            // A missing metadata value makes parseInt throw, which the catch below turns into
            // uploading the original file.
            int width = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int bitrate = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));

            // Halves each dimension and keeps a third of the bitrate. For example, 1920x1080 at
            // 9,000,000 bps becomes 960x540 at 3,000,000 bps. The path is emitted only after
            // process() returns.
            VideoProcessor.processor(mActivity)
                    .input(videoFile)
                    .output(compressVideoPath)
                    .outWidth(width / 2)
                    .outHeight(height / 2)
                    .bitrate(bitrate / 3)
                    .progressListener(new VideoProgressListener() {
                        @Override
                        public void onProgress(float v) {
                            // Progress arrives as a fraction; 0.42 becomes 42, and the title ends
                            // in "42%".
                            int p = (int) (v * 100);
                            String title = mActivity.getString(R.string.in_compressed_video) + p + "%";
                            refreshLoadingTitle(title);
                        }
                    })
                    .process();
            Logger.d("chenyu-size-origin", mFoundLocalVideo.getVideoSize() + "");
            Logger.d("chenyu-size", FileUtils.getSize(compressVideoPath));
            emitter.onNext(compressVideoPath);
        } catch (Exception e) {
            e.printStackTrace();
            // The partly written output is deleted so the existence check above does not reuse it
            // next time, and the original path is emitted so the upload still goes ahead
            // uncompressed.
            FileUtils.delete(compressVideoPath);
            emitter.onNext(videoFile);
        } finally {
            // The retriever is released on every path, including after a failure.
            retr.release();
        }

    }

    private void showAlertDialogOption(String title,
                                       String btnTitleText,
                                       String content,
                                       String btnSubmitText,
                                       View.OnClickListener submitClick,
                                       String btnCancelText,
                                       View.OnClickListener cancelClick) {
        // Without an Activity the dialog cannot be built, so nothing is shown.
        if (mActivity == null) {
            return;
        }
        // One dialog instance is reused for every prompt. It cannot be dismissed, so the user must
        // choose re-upload or cancel.
        if (mAlertDialogOption == null) {
            mAlertDialogOption = new CommonAlertDialog(mActivity);
        }

        mAlertDialogOption.setTitle("", View.GONE)
                .setImg(0, View.GONE)
                .setContent(title, 0)
                .setBtnCancel(btnCancelText, cancelClick)
                .setBtnSubmit(btnSubmitText, submitClick)
                .setCancelableState(false)
                .show();
    }

    private void textContentCheckVideo(int state) {
        // Any value other than the two push types does nothing.
        if (state == PUSH_TYPE_ARTICLE) {
            // 压缩-发布文章
            zipImage();
        } else if (state == PUSH_TYPE_VIDEO) {
            // 压缩-发布视频
            zipVideo();
        }
    }

    /**
     * 上传图片
     */
    private void zipImage() {
        // Both checks report through getMessageFail and stop before any upload. The index is reset
        // so each publish starts from the first image.
        if (mActivity == null) {
            mvpView.getMessageFail("Activity onError");
            return;
        }
        if (mUploadImageList == null) {
            mvpView.getMessageFail(mActivity.getString(R.string.failed_to_get_picture_list));
            return;
        }
        mCurrentUploadNum = 0;
        Logger.d("chenyu-image", mUploadImageList.toString());
        mvpView.showLoadingView(mActivity.getString(R.string.upload_picture));
        uploadImage();
    }

    /**
     * 循环上传服务器
     */
    private void uploadImage() {
        // One step of the upload loop, re-entered from each upload callback. For index 1 of 5 the
        // title ends in "2/5". When the index reaches the list size, it is reset to 0 for any
        // re-upload and the results are checked.
        int listSize = mUploadImageList.size();
        Logger.d("chenyu-image", listSize + " :: " + mCurrentUploadNum);
        if (mCurrentUploadNum < listSize) {
            String title = mActivity.getString(R.string.upload_picture) + (mCurrentUploadNum + 1) + "/" + listSize;
            refreshLoadingTitle(title);
            uploadImageUtils(mUploadImageList.get(mCurrentUploadNum));
        } else {
            // 位置归0
            mCurrentUploadNum = 0;
            handleImageUploadData();
        }
    }


    // 压缩完毕上传图片
    private void uploadImageUtils(UploadImageBean bean) {
        // The index moves on before the upload starts, so both the synchronous skip below and the
        // later asynchronous callbacks continue with the next image.
        mCurrentUploadNum += 1;
        // Null beans and images already uploaded are skipped, so a retry sends only the failures.
        // Skips recurse synchronously, at most once per list entry.
        if (bean == null || bean.isUpload()) {
            uploadImage();
            return;
        }
        // A new uploader is made for each image and kept only in this local, which hides the field
        // of the same name that the video upload uses.
        UpLoadImageUtils mUploadUtils = new UpLoadImageUtils(new UpLoadImageUtils.PriorityListener() {
            @Override
            public void failMessage(String msg) {
                // A failure clears the URL but still advances the loop; failures are only counted
                // at the end, in handleImageUploadData.
                bean.setUpload(false);
                bean.setImageUploadUrl("");
                uploadImage();
            }

            @Override
            public void refreshPriorityUI(String url) {
                bean.setUpload(true);
                bean.setImageUploadUrl(url);
                uploadImage();
            }
        });

        String path = bean.getImagePath();
        // Sends the compressed copy when the bean says one exists, otherwise the original file.
        if (bean.isCompress()) {
            mUploadUtils.upImage(FileUtils.getFileByPath(bean.getImageCompressPath()));
        } else {
            mUploadUtils.upImage(FileUtils.getFileByPath(path));
        }
    }


    /**
     * 压缩视频
     */
    @SuppressLint("CheckResult")
    private void zipVideo() {
        if (mActivity == null) {
            mvpView.getMessageFail("Activity onError");
            return;
        }
        // An edit that keeps its video and has a post to update sends the post with an empty URL
        // straight away, with no upload or compression.
        if (isUpdate) {
            if (!isUpdateImg && mFoundNewBean != null) {
                pushVideo(mTitle, mIntro, "");
                return;
            }
        }

        if (mFoundLocalVideo == null) {
            mvpView.getMessageFail(mActivity.getString(R.string.error_getting_local_video));
            return;
        }
        long size = mFoundLocalVideo.getVideoSize();
        // 视频大小 20M
        long videoSize = 20 * 1024 * 1024;
        String paths = mFoundLocalVideo.getVideoPath();
        if (size < videoSize) {
            uploadVideo(paths);
        } else {
            mvpView.showLoadingView(mActivity.getString(R.string.in_compressed_video));
            // Compression runs on an IO thread and the resulting path is delivered on the main
            // thread. The subscription is registered through addDisposable.
            Observable.create(this::compressVideoToCache)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(@NonNull String videoPaths) {
                            // The compression dialog is hidden before uploadVideo shows its own
                            // loading text.
                            mvpView.hideLoadingView();
                            uploadVideo(videoPaths);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            mvpView.hideLoadingView();
                            mvpView.hideLoading();
                            if (throwable != null) {
                                mvpView.getMessageFail(throwable.getMessage());
                            } else {
                                mvpView.getMessageFail(mActivity.getString(R.string.error_getting_local_video));
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }


    /**
     * 上传视频
     */
    private void uploadVideo(String videoUrl) {
        mvpView.showLoadingView(mActivity.getString(R.string.uploading_video));
        // Reuses the server URL of an earlier successful upload of the same local path, for
        // example when publishing again after a failed request. Failed uploads store an empty
        // string, which TextUtils.isEmpty treats as absent, so those are uploaded again.
        String servicePath = mUploadVideoMap.get(videoUrl);
        if (!TextUtils.isEmpty(servicePath)) {
            pushVideo(mTitle, mIntro, servicePath);
        } else {
            File videoFile;
            // Strings starting with "content" are parsed as URIs and turned into files through
            // UriUtils; anything else is used as a file path.
            if (videoUrl != null && videoUrl.startsWith("content")) {
                videoFile = UriUtils.uri2File(Uri.parse(videoUrl));
            } else {
                videoFile = FileUtils.getFileByPath(videoUrl);
            }

            uploadVideoCallBack(videoUrl, videoFile);
        }
    }

    private void uploadVideoCallBack(String videoUrl, File mFile) {
        // Unlike the image uploader, this one is kept in the field. Both outcomes record the
        // result under the local path before the UI reacts.
        mUploadUtils = new UpLoadImageUtils(new UpLoadImageUtils.PriorityListener() {
            @Override
            public void failMessage(String msg) {
                mUploadVideoMap.put(videoUrl, "");
                mvpView.hideLoading();
                mvpView.showUploadFail(mActivity.getString(R.string.video_upload_failed));
            }

            @Override
            public void refreshPriorityUI(String url) {
                mUploadVideoMap.put(videoUrl, url);
                mvpView.hideLoading();
                pushVideo(mTitle, mIntro, url);
            }
        });

        mUploadUtils.upVideo(mFile);
    }

    public void pushArticle(Activity mActivity,
                            int state,
                            String title,
                            String intro,
                            String content,
                            List<UploadImageBean> images,
                            boolean isUpdate,
                            FoundNewsBean mFoundNewBean) {
        // Every value is stored in fields because the asynchronous upload callbacks read them
        // later, not these parameters.
        this.mActivity = mActivity;
        this.mPushState = state;
        this.mTitle = title;
        this.mIntro = intro;
        this.mContent = content;
        // The images are copied into a new list, so the upload flags set during the loop live in
        // this list rather than the caller's.
        this.mUploadImageList = new ArrayList<>();
        this.mUploadImageList.addAll(images);
        this.isUpdate = isUpdate;
        this.mFoundNewBean = mFoundNewBean;

        textContentCheckVideo(PUSH_TYPE_ARTICLE);
    }

    /**
     * The video entry point. It does not touch the image list, and mVideoCover set here is also
     * sent by later article posts from this presenter.
     */
    public void pushVideo(Activity mActivity,
                          int state,
                          String title,
                          String intro,
                          FoundLocalVideoBean mFoundLocalVideo,
                          FoundNewsBean mFoundNewBean,
                          boolean isUpdate,
                          boolean isUpdateImg,
                          String mVideoCover) {
        this.mActivity = mActivity;
        this.mPushState = state;
        this.mTitle = title;
        this.mIntro = intro;
        this.mFoundLocalVideo = mFoundLocalVideo;
        this.mFoundNewBean = mFoundNewBean;
        this.isUpdate = isUpdate;
        this.isUpdateImg = isUpdateImg;
        this.mVideoCover = mVideoCover;

        textContentCheckVideo(PUSH_TYPE_VIDEO);
    }
}
