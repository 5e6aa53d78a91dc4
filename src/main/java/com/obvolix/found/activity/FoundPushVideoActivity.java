/*
 * Screen for publishing a video post. It takes a local video, an existing post, or both from the
 * launching intent's extras, plays the video in a JzvdStd player under a title and intro editor,
 * and passes the publish request to FoundPushArticlePresenter. Publishing runs pushVideo, then
 * showUploadOption, then confirmPushVideo; the presenter then calls back into the view methods,
 * which drive the shared mAlertDialog for loading, success and failure. Leaving runs through
 * exitPushVideo, which uses testContentUpdate to choose between an exit-confirm dialog and
 * finishing at once.
 */
package com.obvolix.found.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.found.FoundLocalVideoBean;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.dialog.CommonAlertDialog;
import com.obvolix.found.presenter.FoundPushArticlePresenter;
import com.obvolix.found.view.FoundPushArticleView;
import com.obvolix.imageupload.UpLoadImageUtils;
import com.obvolix.imageupload.imageUtil.FileProviderUtils;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.TakePictureUtil;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.view.EmojiFilter;
import com.obvolix.view.NameLengthFilter;
import com.obvolix.view.SpaceFilter;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

/**
 * @描述: 发布视频
 */

public class FoundPushVideoActivity extends MvpUtilActivity<FoundPushArticlePresenter>
        implements FoundPushArticleView, View.OnClickListener {

    /**
     * Extra keys for an existing post and its mode flags. The local video travels under the
     * literal key "obj_video", which both initData and onActivityResult read.
     */
    public static final String BUNDLE_ARTICLE_OBJ = "bundle_article_obj";
    public static final String BUNDLE_IS_UPDATE_BOOLEAN = "bundle_is_update";
    public static final String BUNDLE_IS_UPDATE_IMG_BOOLEAN = "bundle_is_update_img";
    public static final String BUNDLE_IS_DRAFT_BOOLEAN = "bundle_is_draft";

    private TextView mTvTitleBarTitle, mTvTitleBarRightText;
    private LinearLayout mLlTitleBarLeft, mLlTitleBarRight;
    //播放视频
    private FoundLocalVideoBean mFoundVideoBean;
    /**
     * Existing post being edited. pushVideo goes ahead only when this or mFoundVideoBean is
     * non-null, and testContentUpdate compares the edited text against this post's title and
     * abstract.
     */
    private FoundNewsBean mFoundNewsBean;
    private RelativeLayout mRlVideo;
    private JzvdStd mJzvdVideoPlay;
    private EditText mEtTitle, mEtContent;
    private TextView mTvTitleLimit, mTvContentLimit;
    private TextView mBtnVideoSubmit;
    //提示弹窗
    private CommonAlertDialog mAlertDialog;
    //选择弹窗
    private CommonAlertDialog mAlertDialogOption;
    /**
     * True when an existing post is edited. Together with isUpdateImg it decides in loadData
     * whether the local or the network video is shown, and it is passed on to the presenter.
     */
    private boolean isUpdate;
    private boolean isUpdateImg;
    private boolean isDraft;
    /**
     * Output of testContentUpdate, read right after that call in exitPushVideo; it has no meaning
     * before the first call.
     */
    private boolean isContentUpdate;
    /**
     * URL of the uploaded cover image, set only in refreshPriorityUI after a successful upload. It
     * stays null if no cover was chosen and is passed to the presenter as is.
     */
    private String videoCover;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_found_push_video);
        // initData must run before loadData, because loadData branches on the flags and beans it
        // reads, and initView must run before loadData, which writes into the views it looks up.
        initData();
        initView();
        initListener();
        loadData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing extra leaves the bean null, and getBoolean defaults to false, so
                // launching with no extras behaves like a new publish with no video.
                mFoundVideoBean = (FoundLocalVideoBean) bundle.getSerializable("obj_video");
                mFoundNewsBean = (FoundNewsBean) bundle.getSerializable(BUNDLE_ARTICLE_OBJ);
                isUpdate = bundle.getBoolean(BUNDLE_IS_UPDATE_BOOLEAN);
                isUpdateImg = bundle.getBoolean(BUNDLE_IS_UPDATE_IMG_BOOLEAN);
                isDraft = bundle.getBoolean(BUNDLE_IS_DRAFT_BOOLEAN);
            }
        }
    }

    private void initListener() {
        mLlTitleBarLeft.setOnClickListener(this);
        mLlTitleBarRight.setOnClickListener(this);
        mBtnVideoSubmit.setOnClickListener(this);
    }

    private void initView() {
        mTvTitleBarTitle = findViewById(R.id.tv_title_bar_title);
        mLlTitleBarLeft = findViewById(R.id.ll_title_bar_left);
        mTvTitleBarRightText = findViewById(R.id.tv_title_bar_right_text);
        mLlTitleBarRight = findViewById(R.id.ll_title_bar_right);
        mRlVideo = findViewById(R.id.rl_video);
        mJzvdVideoPlay = findViewById(R.id.jz_video);
        // Crops the poster to fill the player, for both the local cover and any uploaded cover
        // loaded later into the same ImageView.
        mJzvdVideoPlay.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mEtTitle = findViewById(R.id.et_found_push_video_title);
        mEtContent = findViewById(R.id.et_found_push_video_content);
        mBtnVideoSubmit = findViewById(R.id.btn_push_video_submit);

        mTvTitleBarTitle.setText(getString(R.string.send_video));
        mTvTitleLimit = findViewById(R.id.tv_title_limit);
        mTvContentLimit = findViewById(R.id.tv_content_limit);
        SpaceFilter spaceFilter = new SpaceFilter();
        EmojiFilter emojiFilter = new EmojiFilter();
        // The title gets three filters, applied in array order: first the 80-length filter, whose
        // callback shows or hides mTvTitleLimit, then the space and emoji filters.
        NameLengthFilter nameFilter = new NameLengthFilter(80);
        nameFilter.setOnItemClickListener(new NameLengthFilter.OnTextRestrictions() {
            @Override
            public void onTrigger(boolean restrictions) {
                mTvTitleLimit.setVisibility(restrictions ? View.VISIBLE : View.GONE);
            }

        });
        InputFilter[] nameFilters = new InputFilter[3];
        nameFilters[0] = nameFilter;
        nameFilters[1] = spaceFilter;
        nameFilters[2] = emojiFilter;
        mEtTitle.setFilters(nameFilters);

        // The intro uses a 120-length filter plus the emoji filter, but no SpaceFilter, so spaces
        // stay allowed in the intro.
        NameLengthFilter contentFilter = new NameLengthFilter(120);
        contentFilter.setOnItemClickListener(new NameLengthFilter.OnTextRestrictions() {
            @Override
            public void onTrigger(boolean restrictions) {
                mTvContentLimit.setVisibility(restrictions ? View.VISIBLE : View.GONE);
            }
        });
        InputFilter[] contentFilters = new InputFilter[2];
        contentFilters[0] = contentFilter;
        contentFilters[1] = emojiFilter;
        mEtContent.setFilters(contentFilters);
        // Tapping the cover area asks for permissions before a picture is taken or picked.
        findViewById(R.id.l_cover).setOnClickListener(this::takePictureWithPermission);
    }

    private void loadData() {
        // Three cases. A new publish shows the local video. An edit with isUpdateImg fills the
        // text from the post but plays the local video. An edit without it fills the text and
        // plays the post's network video.
        if (isUpdate) {
            //数据放入视图
            refreshNetVideoDataView();
            if (isUpdateImg) {
                refreshVideoView();
            } else {
                refreshNetVideoView();
            }
        } else {
            refreshVideoView();
        }
    }

    @Override
    public void onClick(View view) {
        // The right title-bar area has this listener too, but its id reaches the default branch,
        // so tapping it does nothing.
        switch (view.getId()) {
            case R.id.ll_title_bar_left:
                exitPushVideo();
                break;
            case R.id.btn_push_video_submit:
                pushVideo();
                break;
            default:
                break;
        }
    }

    @Override
    public String handleHtmlTag(String html, String wxHsName, String wxLink) {
        // Returns an empty string, so no HTML processing happens on this screen.
        return "";
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, the page stays open and the exit flow is
        // skipped.
        if (Jzvd.backPress()) {
            return;
        }
        exitPushVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        //释放视频资源
        Jzvd.releaseAllVideos();
    }

    /**
     * 开始上传视频
     */
    private void pushVideo() {
        // With neither bean present, the user is asked to pick a video. Because the title is
        // trimmed, a title of only spaces counts as empty and shows the fill-title toast.
        if (mFoundVideoBean != null || mFoundNewsBean != null) {
            String title = getEditTextTitle();
            String intro = getEditTextIntro();
            if (!TextUtils.isEmpty(title)) {
                showUploadOption(title, intro);
            } else {
                toastShowCenter(getString(R.string.fill_video_title));
            }
        } else {
            toastShowCenter(getString(R.string.select_video_files));
        }
    }

    /**
     * 执行上传视频
     */
    private void confirmPushVideo(String title, String intro, View view) {
        // Forwards every piece of page state to the presenter along with the literal 2. The result
        // then comes back through showLoadingView, showUploadSuccess or showUploadFail.
        mvpPresenter.pushVideo(this, 2, title, intro, mFoundVideoBean, mFoundNewsBean, isUpdate, isUpdateImg, videoCover);
    }

    /**
     * 退出视频发布界面
     */
    private void exitPushVideo() {
        String title = getEditTextTitle();
        String intro = getEditTextIntro();
        // With both fields empty the page finishes with no result code. With text but no change it
        // finishes with RESULT_FINISH_CODE. Otherwise it asks for confirmation first.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(intro)) {
            testContentUpdate();
            if (isContentUpdate) {
                showEditOption(title, intro);
            } else {
                //未做修改时不需要保存草稿
                setResult(FoundVideoSelectActivity.RESULT_FINISH_CODE);
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * 取消保存
     */
    private void exitWithoutSaving(View view) {
        setResult(FoundVideoSelectActivity.RESULT_FINISH_CODE);
        finish();
    }

    /**
     * 保存结果
     */
    private void exitWithResult(View view) {
        setResult(FoundVideoSelectActivity.RESULT_FINISH_CODE);
        finish();
    }

    @Override
    public FoundPushArticlePresenter createPresenter() {
        return new FoundPushArticlePresenter(this);
    }

    @Override
    public void showUploadSuccess(String msg) {
        // Type 1 makes the dialog's dismiss listener set RESULT_FINISH_CODE_AND_REFRESH and finish
        // the page.
        showAlertDialog(false, 1, msg);
    }

    @Override
    public void showUploadFail(String msg) {
        // The loading dialog is dismissed before the toast, so a failed upload does not leave the
        // spinner up.
        hideLoadingView();
        getMessageFail(msg);
    }

    @Override
    public void getMessageFail(String msg) {
        toastShowCenterLong(msg);
    }

    @Override
    public void showLoadingView(String msg) {
        // Type -1 means dismissing this loading state never finishes the page.
        showAlertDialog(true, -1, msg);
    }

    @Override
    public void hideLoadingView() {
        // The dialog is created lazily in showAlertDialog, so a hide or title refresh before any
        // show is ignored.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    @Override
    public void refreshLoadingTitle(String msg) {
        if (mAlertDialog != null) {
            mAlertDialog.setTitle(msg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a picture from the gallery or the camera. Only the first item is used, and its
        // cropped file is uploaded. On success the returned URL becomes the poster and is kept in
        // videoCover; on failure a toast shows the message.
        if (resultCode == RESULT_OK && (PictureConfig.CHOOSE_REQUEST == requestCode || requestCode == PictureConfig.REQUEST_CAMERA)) {
            List<LocalMedia> media = PictureSelector.obtainMultipleResult(data);
            if (media != null && media.size() > 0) {
                LocalMedia localMedia = media.get(0);
                FileProviderUtils.uriFromFile(this, new File(localMedia.getCutPath()));
                new UpLoadImageUtils(new UpLoadImageUtils.PriorityListener() {
                    @Override
                    public void failMessage(String msg) {
                        toastShow(msg);
                    }

                    @Override
                    public void refreshPriorityUI(String imgUrl) {
                        Glide.with(FoundPushVideoActivity.this)
                                .load(imgUrl)
                                .placeholder(R.mipmap.banner)
                                .error(R.mipmap.banner)
                                .into(mJzvdVideoPlay.posterImageView);
                        videoCover = imgUrl;
                    }
                }).upImage(new File(localMedia.getCutPath()));
            }

        }
        // A successful result for request 1100 carries a replacement local video under
        // "obj_video", which replaces mFoundVideoBean and is loaded into the player.
        if (resultCode == RESULT_OK && requestCode == 1100) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    mFoundVideoBean = (FoundLocalVideoBean) bundle.getSerializable("obj_video");
                    refreshVideoView();
                }
            }
        }
    }

    /**
     * 申请权限后拍摄或选择封面图片
     */
    private void takePictureWithPermission(View view) {
        // requestEachCombined emits one combined Permission that is granted only when all three
        // permissions are granted, so any single denial shows the need-access toast.
        rxPermissions.requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            TakePictureUtil.takePicture(FoundPushVideoActivity.this, true, 220, 150);
                        } else {
                            toastShow(getString(R.string.need_access));
                        }
                    }
                });
    }

    /**
     * 数据放入视图
     */
    private void refreshNetVideoDataView() {
        // Only non-empty fields are copied, and the cursor goes to the end of each. With no post,
        // the editors stay empty.
        if (mFoundNewsBean != null) {
            String title = mFoundNewsBean.getTitle();
            if (!TextUtils.isEmpty(title)) {
                mEtTitle.setText(title);
                mEtTitle.setSelection(title.length());
            }
            String intro = mFoundNewsBean.getAbstracts();
            if (!TextUtils.isEmpty(intro)) {
                mEtContent.setText(intro);
                mEtContent.setSelection(intro.length());
            }
        }

    }
    private String getEditTextTitle() {
        // The text is trimmed. A view that has not been looked up yet yields "", so these getters
        // never return null.
        return mEtTitle == null ? "" : mEtTitle.getText().toString().trim();
    }

    private String getEditTextIntro() {
        return mEtContent == null ? "" : mEtContent.getText().toString().trim();
    }
    /**
     * 刷新发布视频视图
     */
    private void refreshVideoView() {
        if (mFoundVideoBean != null) {
            // Loads the local play path, with the video name as the title, and the local cover as
            // the poster, then hides the player's title text.
            mJzvdVideoPlay.setUp(mFoundVideoBean.getVideoPlayPath(), mFoundVideoBean.getVideoName());
            ImageView jzVideoImage = mJzvdVideoPlay.posterImageView;
            GlideImgManager.glideLoader(this, mFoundVideoBean.getVideoCover(), R.mipmap.banner, R.mipmap.banner, jzVideoImage);
            mJzvdVideoPlay.titleTextView.setVisibility(View.GONE);
        } else {
            toastShow("error");
        }
    }

    private void refreshNetVideoView() {
        if (mFoundNewsBean != null) {
            String videoPlayPath = mFoundNewsBean.getVideoUrl();
            mJzvdVideoPlay.setUp(videoPlayPath, "");
            ImageView jzVideoImage = mJzvdVideoPlay.posterImageView;
            // When the post has no cover, one is derived from the video itself: the play path P
            // becomes P followed by the snapshot query, which Glide then loads as an image.
            String videoCover = TextUtils.isEmpty(mFoundNewsBean.getVideoCover()) ? videoPlayPath + "?x-oss-process=video/snapshot,t_3000,m_fast,ar_auto" : mFoundNewsBean.getVideoCover();
            GlideImgManager.glideLoader(this, videoCover, R.mipmap.banner, R.mipmap.banner, jzVideoImage);
            mJzvdVideoPlay.titleTextView.setVisibility(View.GONE);
        } else {
            toastShow("error");
        }
    }
    /**
     * 展示提示弹窗
     * @param isLoading 是否为等待界面
     * @param type 操作状态，1为上传成功
     * @param msg 提示内容
     */
    private void showAlertDialog(boolean isLoading, int type, String msg) {
        // A single dialog is reused for loading and for result messages. The loading branch shows
        // only a spinner and title. The other branch auto-dismisses, cannot be cancelled, and
        // installs the listener that finishes the page on success.
        if (mAlertDialog == null) {
            mAlertDialog = new CommonAlertDialog(this);
        }
        if (isLoading) {
            mAlertDialog.showLoading().setTitle(msg);
        } else {
            mAlertDialog.setTitle(msg).setImg(-1, View.VISIBLE).setAutoDismiss(true).setCancelableState(false)
                    .setListener(new CommonAlertDialog.AlertDialogListener() {
                        @Override
                        public void onDismiss() {
                            //type 为1是上传成功，置为1102
                            if (type == 1) {
                                setResult(FoundVideoSelectActivity.RESULT_FINISH_CODE_AND_REFRESH);
                                finish();
                            }
                        }
                    });
        }
        mAlertDialog.show();
    }

    /**
     * 提示选择弹窗
     */
    private void showAlertDialogOption(String content, String title, String intro, String btnOne, View.OnClickListener btnOneListener,
                                       String btnTwo, View.OnClickListener btnTwoListener) {

        // A second dialog, separate from mAlertDialog, so a choice prompt never replaces a loading
        // or result state. Title and image are hidden and only the content text and two buttons
        // show.
        if (mAlertDialogOption == null) {
            mAlertDialogOption = new CommonAlertDialog(this);
        }
        mAlertDialogOption.setTitle("", View.GONE).setImg(0, View.GONE).setContent(content, View.VISIBLE)
                .setBtnCancel(btnTwo, btnTwoListener).setBtnSubmit(btnOne, btnOneListener)
                .setCancelableState(false)
                .show();
    }

    /**
     * 退出编辑提示
     */
    private void showEditOption(String title, String intro) {
        // Confirming the exit finishes the page through exitWithResult; the cancel handler is
        // empty.
        showAlertDialogOption(getString(R.string.if_exit_editor), title, intro, getString(R.string.exit_editor), this::exitWithResult,
                getString(R.string.action_cancel), view -> {
                }
        );
    }

    /**
     * 是否保存为草稿
     */
    private void showSaveOption(String title, String intro) {
        showAlertDialogOption("是否保存为草稿？", title, intro, "保存草稿", view -> {
                },
                "不保存", this::exitWithoutSaving
        );
    }

    /**
     * 选择发布弹窗
     */
    private void showUploadOption(String title, String intro) {
        //这里需要去除页面上的播放视频
        Jzvd.releaseAllVideos();
        // The title and intro were captured when submit was tapped, so edits made while the dialog
        // is open are not sent.
        showAlertDialogOption(getString(R.string.if_released_video), title, intro, getString(R.string.determine_release), (v) -> {
                    confirmPushVideo(title, intro, v);
                }, getString(R.string.action_cancel), view -> {
                }
        );
    }

    /**
     * The checks run in order. A replaced video always counts as a change. With no post, any text
     * counts as a change. Otherwise the title is compared before the intro; for example, post
     * title "A" and abstract "B" with the same text typed in gives no change, and a null post
     * title never equals the typed text, so it counts as a change.
     */
    private void testContentUpdate() {
        isContentUpdate = false;
        if (isUpdateImg) {
            isContentUpdate = true;
        } else {
            if (mFoundNewsBean != null) {
                String title = mFoundNewsBean.getTitle();
                if (!getEditTextTitle().equals(title)) {
                    isContentUpdate = true;
                } else {
                    String intro = mFoundNewsBean.getAbstracts();
                    if (!getEditTextIntro().equals(intro)) {
                        isContentUpdate = true;
                    }
                }
            } else {
                isContentUpdate = true;
            }
        }
    }
}
