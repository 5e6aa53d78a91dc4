/*
 * Shows the blessing tied to one order and lets the user answer, save or share it. onCreate reads
 * orderCode from the launching intent and asks the presenter for data, which comes back through
 * getData and fills the views. If the blessing has a video, the save button downloads that video
 * to the gallery; otherwise it saves the blessing card as a picture. The join choice needs a pick
 * and then a confirm; the card then flips through putSignUpUpdate. The back key and the flash area
 * both lead to the order list through onJumpOrder, which closes the earlier steps of the flow.
 */
package com.obvolix.found.buddhism.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.svideo.common.utils.image.transformations.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.obvolix.R;
import com.obvolix.base.AppManager;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.dialog.ShareDialog;
import com.obvolix.event.OrderEvent;
import com.obvolix.event.PaymentStatusEvent;
import com.obvolix.found.bean.BlessingWordsBean;
import com.obvolix.found.buddhism.presenter.BlessingWordsPresenter;
import com.obvolix.found.buddhism.view.BlessingWordsView;
import com.obvolix.share.QqShareUtil;
import com.obvolix.share.ShareUtils;
import com.obvolix.share.WeiBoShareUtil;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.TextToPictureUtil;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.logger.Logger;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.versionupdate.download.DownloadListner;
import com.obvolix.versionupdate.download.DownloadManager;
import com.obvolix.view.video.ShaolinFullAutoSizeVideo;
import com.obvolix.web.H5Manager;
import com.obvolix.web.ShareWebActivity;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 祝福语
 */
@Route(path = "/main/BlessingWords")
public class BlessingWordsActivity extends MvpUtilActivity<BlessingWordsPresenter> implements BlessingWordsView, View.OnClickListener {

    private FrameLayout flHead;
    private RelativeLayout rlRe;
    private ImageView ivHeadHold;
    private TextView tvNameHold;
    private TextView tvContentHold;
    private ImageView ivHead;
    private TextView tvName;
    private TextView tvContent;
    private LinearLayout llVideo;
    private ShaolinFullAutoSizeVideo jzVideo;
    private RelativeLayout rlProgressBar;
    private ProgressBar pbProgressBar;
    private TextView tvProgress;
    private TextView tvPreservation;
    private ImageView ivShare;
    private RelativeLayout rlResult;
    private TextView tvResult;
    private RelativeLayout rlJoin;
    private ImageView ivYes;
    private TextView tvYes;
    private ImageView ivNo;
    private TextView tvNo;
    private TextView tvDefine;
    private ImageView ivGroup;
    private TextView tvGroup;

    /**
     * Read from the "orderCode" intent extra in onCreate; used for loading, for the join answer
     * and in the OrderEvent posted on leaving.
     */
    private String orderCode;
    /**
     * Set only when the blessing carries a video; while it stays null the save button saves a
     * picture instead of downloading.
     */
    private String video;
    private DownloadManager mDownloadManager;
    private ShareUtils shareUtils;
    private WeiBoShareUtil weiBoShareUtil;

    private IWBAPI mWBAPI;
    /**
     * Null until getData runs; the share listener checks for this before reading it.
     */
    private BlessingWordsBean.PujaBlessingBean pujaBlessing;

    /**
     * Set once a download finishes; after that, further save taps do nothing, so the file is saved
     * at most once per screen.
     */
    private boolean download = false;

    /**
     * 绑定View
     */
    private void bindViews() {
        flHead = findViewById(R.id.f_head);
        // Top padding equal to the status bar height keeps the header below the status bar, whose
        // light mode is set in onCreate.
        flHead.setPadding(0, getStatusBarHeight(), 0, 0);
        findViewById(R.id.l_flash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onJumpOrder();
            }
        });
        rlRe = findViewById(R.id.re);
        ivHeadHold = findViewById(R.id.img_head_hold);
        tvNameHold = findViewById(R.id.tv_name_hold);
        tvContentHold = findViewById(R.id.tv_content_hold);
        ivHead = findViewById(R.id.img_head);
        tvName = findViewById(R.id.tv_name);
        tvContent = findViewById(R.id.tv_content);
        llVideo = findViewById(R.id.l_video);
        jzVideo = findViewById(R.id.jz_video);
        rlProgressBar = findViewById(R.id.r_progressbar);
        pbProgressBar = findViewById(R.id.pb_progressbar);
        tvProgress = findViewById(R.id.progress_tv);
        tvPreservation = findViewById(R.id.tv_preservation);
        ivShare = findViewById(R.id.im_share);
        rlResult = findViewById(R.id.r_result);
        tvResult = findViewById(R.id.tv_result);
        rlJoin = findViewById(R.id.r_join);
        ivYes = findViewById(R.id.im_yes);
        tvYes = findViewById(R.id.tv_yes);
        ivNo = findViewById(R.id.im_no);
        tvNo = findViewById(R.id.tv_no);
        tvDefine = findViewById(R.id.tv_define);
        ivGroup = findViewById(R.id.im_group);
        tvGroup = findViewById(R.id.tv_group);

        // The method reference sends every listed view to the shared onClick switch, which tells
        // them apart by id.
        tvPreservation.setOnClickListener(this::onClick);
        tvDefine.setOnClickListener(this::onClick);
        ivYes.setOnClickListener(this::onClick);
        tvYes.setOnClickListener(this::onClick);
        ivNo.setOnClickListener(this::onClick);
        tvNo.setOnClickListener(this::onClick);
        ivShare.setOnClickListener(this::onClick);
    }

    /**
     * 返回现有订单
     */
    private void onJumpOrder() {
        // The earlier screens of this flow are finished before the order list opens, so going back
        // from there does not return to them.
        AppManager.getAppManager().finishActivity(NewDharmaAssemblyActivity.class);
        AppManager.getAppManager().finishActivity(BuddhistCeremonyClassifyActivity.class);
        AppManager.getAppManager().finishActivity(ShareWebActivity.class);
        // Both events are posted before the order list is opened, so listeners can update their
        // state for this order, with the "all" tab and a success status.
        EventBus.getDefault().post(new PaymentStatusEvent(false));
        EventBus.getDefault().post(new OrderEvent(getResources().getString(R.string.all), "success", orderCode));
        ActivitySkipUtils.gotoMyOrder(getResources().getString(R.string.all));
        finish();
    }

    @Override
    public BlessingWordsPresenter createPresenter() {
        return new BlessingWordsPresenter(this);
    }

    @Override
    public void getData(BlessingWordsBean mData) {
        // isFlag decides whether the whole join question and its result card are shown; when it is
        // false neither appears.
        rlJoin.setVisibility(mData.isFlag() ? View.VISIBLE : View.GONE);
        rlResult.setVisibility(mData.isFlag() ? View.VISIBLE : View.GONE);

        pujaBlessing = mData.getPujaBlessing();
        // The header, name and text are filled twice: into the visible views and into the "hold"
        // copies, with the same content.
        Glide.with(this).load(pujaBlessing.getHeadUrl()).error(R.mipmap.ic_head).transform(new GlideCircleTransform(this)).into(ivHeadHold);
        Glide.with(this).load(pujaBlessing.getHeadUrl()).error(R.mipmap.ic_head).transform(new GlideCircleTransform(this)).into(ivHead);
        // Nickname and name go on two lines, for example "Lin\nZhang".
        tvName.setText(pujaBlessing.getNickname() + "\n" + pujaBlessing.getName());
        tvNameHold.setText(pujaBlessing.getNickname() + "\n" + pujaBlessing.getName());
        tvContent.setText(pujaBlessing.getBlessing());
        tvContentHold.setText(pujaBlessing.getBlessing());
        // The video branch hides only the visible text view, not the held copy, and makes the
        // video row visible. The video starts playing as soon as the data arrives.
        if (!TextUtils.isEmpty(pujaBlessing.getVideo())) {
            llVideo.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
            video = pujaBlessing.getVideo();
            jzVideo.setUp(video, "");
            ImageView imageView = jzVideo.posterImageView;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The query string asks the video host to return a still frame at the 3000 ms mark,
            // center-cropped, as the player's poster image.
            GlideImgManager.glideLoaderLongCenterCrop(BlessingWordsActivity.this, video + "?x-oss-process=video/snapshot,t_3000,m_fast,ar_auto", imageView);
            jzVideo.titleTextView.setVisibility(View.GONE);
            jzVideo.startVideo();
            jzVideo.clearFocus();
        }
    }

    @Override
    public void getMessageFail(String msg) {

    }

    /**
     * 获取文件后缀
     *
     * @return 例：jpg
     */
    public String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    /**
     * 下载
     */
    public void initDownloads(String downloadUrl, String filePath, String fileName) {
        mDownloadManager = DownloadManager.getInstance();
        mDownloadManager.add(downloadUrl, filePath, fileName, new DownloadListner() {
            @Override
            public void onProgress(float progress) {
                // The progress is treated as a fraction and truncated, e.g. 0.456 becomes 45 and
                // shows "45%".
                int pro = (int) (progress * 100);
                pbProgressBar.setProgress(pro);
                tvProgress.setText(pro + "%");
            }

            @Override
            public void onFinished(File file) {
                // Marks the file as saved so the save button stops starting downloads.
                download = true;
                mDownloadManager = DownloadManager.getInstance();
                mDownloadManager.add(downloadUrl, filePath, fileName, new DownloadListner() {
                    @Override
                    public void onProgress(float progress) {
                        int pro = (int) (progress * 100);
                        pbProgressBar.setProgress(pro);
                        tvProgress.setText(pro + "%");
                    }

                    @Override
                    public void onFinished(File file) {
                        download = true;
                        Logger.e("下载完成" + file);
                        tvPreservation.setText(getString(R.string.edit_success));
                        tvPreservation.setBackground(getDrawable(R.drawable.bg_blessing_complete));
                        rlProgressBar.setVisibility(View.GONE);
                        tvPreservation.setVisibility(View.VISIBLE);
                        // The media-scan broadcast makes the gallery list the new file without a
                        // rescan.
                        Uri uri = Uri.fromFile(file);
                        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        //发送广播
                        sendBroadcast(scannerIntent);
                    }

                    @Override
                    public void onCancel() {
                        Logger.e("下载已取消");
                    }

                    @Override
                    public void onPause() {
                        Logger.e("下载已暂停");
                    }

                });
                if (!mDownloadManager.isDownloading(downloadUrl)) {
                    mDownloadManager.download(downloadUrl);
                }
                Logger.e("下载完成" + file);
                tvPreservation.setText(getString(R.string.edit_success));
                tvPreservation.setBackground(getDrawable(R.drawable.bg_blessing_complete));
                rlProgressBar.setVisibility(View.GONE);
                tvPreservation.setVisibility(View.VISIBLE);
                Uri uri = Uri.fromFile(file);
                Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                //发送广播
                sendBroadcast(scannerIntent);
            }

            @Override
            public void onCancel() {
                Logger.e("下载已取消");
            }

            @Override
            public void onPause() {
                Logger.e("下载已暂停");
            }

        });
        if (!mDownloadManager.isDownloading(downloadUrl)) {
            mDownloadManager.download(downloadUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress() returns true when it used the back press itself, such as leaving full
        // screen; then the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_yes:
            case R.id.tv_yes:
                // Yes and no act like a pair of radio buttons: picking one clears the other, held
                // in the selected state of the two icons.
                ivYes.setSelected(true);
                ivNo.setSelected(false);
                break;
            case R.id.im_no:
            case R.id.tv_no:
                ivYes.setSelected(false);
                ivNo.setSelected(true);
                break;
            case R.id.tv_define:
                // Confirm does nothing until yes or no is picked. Yes goes to the server through
                // the presenter; no skips the server and flips the card at once with false.
                if (ivYes.isSelected() || ivNo.isSelected()) {
                    if (ivYes.isSelected()) {
                        mvpPresenter.putSignUpUpdate(orderCode);
                    } else {
                        putSignUpUpdate(false);
                    }
                }
                break;
            case R.id.tv_preservation:
                if (!TextUtils.isEmpty(video)) {
                    if (!download) {
                        rlProgressBar.setVisibility(View.VISIBLE);
                        tvPreservation.setVisibility(View.GONE);
                        // The video is saved under DCIM/shaolinsi, with a millisecond timestamp in
                        // the name, e.g. "...-1234.mp4". This keeps each name unique, and the
                        // extension is taken from the video URL.
                        String filePath = Environment.getExternalStorageDirectory() + "/DCIM/" + "shaolinsi";
                        String fileName = "师傅祝福语" + "-" + System.currentTimeMillis() + "." + getExtensionName(video);
                        initDownloads(video, filePath, fileName);
                    }
                } else {
                    // Without a video, the blessing layout rlRe is rendered and saved as an image
                    // instead.
                    TextToPictureUtil.getInstance(BlessingWordsActivity.this).SaveToImage(rlRe);
                }
                break;
            case R.id.im_share:
                ShareDialog shareDialog = new ShareDialog(BlessingWordsActivity.this, new ShareDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(int priority) {
                        // Until the blessing has arrived there is nothing to share.
                        if (pujaBlessing == null) {
                            return;
                        }
                        // Playback is stopped before handing over to a share app.
                        Jzvd.releaseAllVideos();
                        String url = H5Manager.getInstance().getBlessingShareUrl(pujaBlessing.getId());
                        // Priorities 1 and 2 both share to WeChat, passing the priority on as the
                        // last argument. 3 shares to QQ and 4 to Weibo; any other value does
                        // nothing. The ShareUtils instance is created on first use and reused.
                        if (priority == 1) {
                            if (shareUtils == null) {
                                shareUtils = new ShareUtils(BlessingWordsActivity.this);
                            }
                            shareUtils.shareWechat(pujaBlessing.getTitle(), pujaBlessing.getBlessing(), url, pujaBlessing.getHeadUrl(), 1);
                        } else if (priority == 2) {
                            if (shareUtils == null) {
                                shareUtils = new ShareUtils(BlessingWordsActivity.this);
                            }
                            shareUtils.shareWechat(pujaBlessing.getTitle(), pujaBlessing.getBlessing(), url, pujaBlessing.getHeadUrl(), 2);
                        } else if (priority == 3) {
                            String title = pujaBlessing.getTitle();
                            String desc = pujaBlessing.getBlessing();
                            String imagePath = pujaBlessing.getHeadUrl();
                            new QqShareUtil(BlessingWordsActivity.this, title, desc, url, imagePath);
                        } else if (priority == 4) {
                            // The Weibo SDK is registered only the first time; later shares reuse
                            // mWBAPI and weiBoShareUtil.
                            if (weiBoShareUtil == null) {
                                // 创建微博 SDK 接口实例
                                AuthInfo authInfo = new AuthInfo(BlessingWordsActivity.this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                                        "email,direct_messages_read,direct_messages_write,friendships_groups_read," +
                                                "friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
                                mWBAPI = WBAPIFactory.createWBAPI(BlessingWordsActivity.this);
                                mWBAPI.registerApp(BlessingWordsActivity.this, authInfo);
                                mWBAPI.setLoggerEnable(true);
                                weiBoShareUtil = new WeiBoShareUtil(BlessingWordsActivity.this);
                            }
                            weiBoShareUtil.setShareHandler(mWBAPI, pujaBlessing.getTitle(), url, pujaBlessing.getHeadUrl());
                        }
                    }
                });
                shareDialog.show();
                break;
        }
    }

    @Override
    public void putSignUpUpdate(boolean join) {
        // The result text matches the answer. Then the join card flips out while the result card
        // flips in, both started together.
        tvResult.setText(getString(join ? R.string.join_the_inner_altar : R.string.do_not_enter_the_inner_altar));
        int anim = R.animator.anim_card_right_out;  //飞出动画
        int anim1 = R.animator.anim_card_left_in;  //飞入动画
        AnimatorSet setRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(this, anim); //动画的获取  还有对视图的加载
        AnimatorSet setLeftIn = (AnimatorSet) AnimatorInflater.loadAnimator(this, anim1); //动画的获取  还有对视图的加载
        // Camera distance is scaled by screen density; e.g. density 2.0 gives 32000.
        float distance = 16000 * getResources().getDisplayMetrics().density; //获取当前设备的密度
        rlResult.setCameraDistance(distance); // 设置视角大小
        rlJoin.setCameraDistance(distance); // 设置视角大小
        setRightOut.setTarget(rlJoin);   // 对视图处理 (view对象) 必须有的代码
        setLeftIn.setTarget(rlResult);     // 对视图进行翻转处理 (view对象)
        setRightOut.start();  // 动画启动
        setLeftIn.start();
        // The join card is hidden only after its out-animation ends, so it stays visible during
        // the flip.
        setRightOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rlJoin.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Light status bar mode is set before the layout is inflated, so bindViews' padding goes
        // with it.
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_blessing_words);
        bindViews();

        orderCode = getIntent().getStringExtra("orderCode");

        // The result of this request comes back through getData; until then pujaBlessing stays
        // null.
        mvpPresenter.getClassification(orderCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key leaves the player's full screen first, else leads to the order list; other
        // keys (volume) keep their usual handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Returning true for every back key press means the default back handling does not run
        // here; the order list opens unless the player handles the press.
        if (!Jzvd.backPress()) {
            onJumpOrder();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // All players are released when the screen is paused, so a video does not keep playing in
        // the background.
        Jzvd.releaseAllVideos();
    }
}
