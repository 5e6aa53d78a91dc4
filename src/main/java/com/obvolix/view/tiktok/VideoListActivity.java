/*
 * Shows a full-screen, vertically paged list of short videos. The item on screen plays
 * automatically, each item has like, collect and share actions, and pull-to-refresh works at the
 * top. onCreate reads the intent extras, builds views and listeners, then either shows one video
 * built from the passed article or asks the presenter for a page of data, whose results arrive
 * through the VideoListView methods overridden here. mFoundNewsList is shared by the adapter, the
 * click and paging listeners and the share dialog, and mCurrentPosition tracks the item last
 * played or tapped. When a video starts playing it is written to the local LitePal table as
 * history and also reported to the presenter.
 */
package com.obvolix.view.tiktok;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obvolix.R;
import com.obvolix.base.BaseApplication;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.UserBeanInformation;
import com.obvolix.bean.found.CoverUrl;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.bean.found.FoundNewsVideoBean;
import com.obvolix.dialog.ShareDialog;
import com.obvolix.share.QqShareUtil;
import com.obvolix.share.ShareUtils;
import com.obvolix.share.WeiBoShareUtil;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.logger.Logger;
import com.obvolix.view.refresh.ClassicsColorHeader;
import com.obvolix.web.H5Manager;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.Tencent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

/**
 * 短视列表陈列页
 */

@Route(path = "/main/found/videoList")
public class VideoListActivity  extends MvpUtilActivity<VideoListPresenter>
        implements VideoListView, WbShareCallback {

    /**
     * Extra key for the serializable FoundNewsBean read in initData; it can switch on single-video
     * mode and is handed to the presenter.
     */
    public static final String BUNDLE_OBJ_NEWS = "bundle_obj_news"; // 单条新闻对象
    /**
     * Extra key for the int page source; it is read with getInt, so a bundle without it gives 0,
     * while an intent without any bundle keeps the default 900.
     */
    public static final String BUNDLE_PAGE_TYPE_INT = "bundle_page_type";// 页面来源

    private SmartRefreshLayout smartRefresh;
    private RecyclerView rvTiktok;
    private LinearLayout mLlEmpty;
    private LinearLayout mLlEmptyLoad;
    private LinearLayout mLlEmptyContent;
    private ImageView mIvEmptyLoad;
    private TextView mTvEmptyContent;

    private VideoListAdapter mAdapter;

    private FoundNewsBean mFoundNewsBean;  // 文章新闻对象
    /**
     * The value 901 stops handleArticleData from choosing single-video mode and makes shares use
     * link type 2 instead of 1.
     */
    private int mPageType = 900;    // 页面来源
    /**
     * Backing list passed to the adapter by reference; every method here mutates this same
     * instance and then notifies the adapter, so it must not be reassigned.
     */
    private ArrayList<FoundNewsVideoBean> mFoundNewsList = new ArrayList<>();
    private ViewPagerLayoutManager mViewPagerLayoutManager;
    /**
     * -1 means nothing played or tapped yet; set by page selection and child clicks, and
     * bounds-checked wherever it is read.
     */
    private int mCurrentPosition = -1;  //当前播放数据下标
    /**
     * Set from each presenter result in refreshVideoList; reaching the second-to-last item
     * triggers one load-more and clears it, so only one request is made per result.
     */
    private boolean idLoad = false;
    /**
     * Set by refreshShareView and consumed in onResume, so the share count is redrawn when the
     * user comes back from the share target.
     */
    private boolean lazyShare = false;  //延迟分享
    /**
     * Main-thread handler used to delay the first autoplay after the layout manager reports its
     * initial layout.
     */
    private Handler handler = new Handler();
    /**
     * Read lazily from shared preferences on the first history write.
     */
    private UserBeanInformation userBean;

    @Override
    public VideoListPresenter createPresenter() {
        return new VideoListPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_tiktok);

        // Order matters: initData sets isHideOptionBar and isSingleVideo, which initView passes to
        // the adapter and loadData branches on.
        initData();
        initView();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(0);
    }

    @Override
    public void showToast(String toast) {
        toastShowCenterBgWhite(toast);
    }

    //#######################################################################################################################################################################################
    //  1 分享初始化--使用，回调
    //#######################################################################################################################################################################################

    private QqShareUtil qqShareUtil;//qq分享
    private WeiBoShareUtil weiBoShareUtil;//微博分享初始化
    private IWBAPI mWBAPI;//微博分享初始化
    private ShareDialog shareDialog; // 分享弹窗
    private FoundNewsVideoBean mShareVideoBean; // 当前分享的视频
    private boolean isHideOptionBar; // 是否隐藏操作栏
    private boolean isSingleVideo; // 是否单个视频展示

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mWBAPI exists only after showShareDialog has built the share tools; this activity
        // receives the Weibo result as its WbShareCallback.
        if (mWBAPI != null) {
            mWBAPI.doResultIntent(data, this);
        }
        // QQ 分享回调
        if (requestCode == Constants.REQUEST_QQ_SHARE) {
            // Hands the QQ result to the listener of the QqShareUtil created by the last QQ share
            // choice.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareUtil.qqShareListener);
        }
    }

    /**
     * The three Weibo callbacks are empty, so a share outcome causes no change in this screen.
     */
    @Override
    public void onComplete() {
    }

    @Override
    public void onError(UiError uiError) {
    }

    @Override
    public void onCancel() {
    }

    //#######################################################################################################################################################################################
    //  2 初始化数据
    //#######################################################################################################################################################################################

    private void handleArticleData() {
        // Only an article passed in the intent can turn on single-video mode, and never when the
        // page type is 901.
        if (mFoundNewsBean != null) {
            if (mPageType == 901) {
                return;
            }

            // Article states 2 and 4 show just that one video with the option bar hidden; any
            // other state keeps the normal paged list.
            if (mFoundNewsBean.getState() == 2 || mFoundNewsBean.getState() == 4) {
                isHideOptionBar = true;
                isSingleVideo = true;
            }
        }
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Both extras are read only when the intent carries a bundle; otherwise the
                // article stays null and the page type stays 900.
                mFoundNewsBean = (FoundNewsBean) extras.getSerializable(BUNDLE_OBJ_NEWS);
                mPageType = extras.getInt(BUNDLE_PAGE_TYPE_INT);
            }
        }

        handleArticleData();
        // The presenter receives the page type and article before loadData asks it for the first
        // page.
        mvpPresenter.initPageData(mPageType, mFoundNewsBean);
    }

    //#######################################################################################################################################################################################
    //  3 初始化view
    //#######################################################################################################################################################################################

    private void initView() {
        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        smartRefresh = findViewById(R.id.srl_news_video_refresh);
        rvTiktok = findViewById(R.id.rv_tiktok);

        // Needs smartRefresh assigned on the line above; it configures the header and registers
        // the refresh listener.
        smart_init();

        // The adapter shares mFoundNewsList, so list changes below only need a notify call.
        mAdapter = new VideoListAdapter(mFoundNewsList);
        mAdapter.setHideOption(isHideOptionBar);
        mViewPagerLayoutManager = new ViewPagerLayoutManager(this, LinearLayoutManager.VERTICAL);
        rvTiktok.setLayoutManager(mViewPagerLayoutManager);
        rvTiktok.setAdapter(mAdapter);

        // Only taps on these three child ids reach the listener below.
        mAdapter.addChildClickViewIds(R.id.ll_likes, R.id.ll_comment, R.id.ll_share);

        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Ignores stale positions, such as a tap delivered after a refresh emptied the
                // list.
                if (position < 0 || position >= mFoundNewsList.size()) {
                    return;
                }

                // Records the tapped item so the share dialog callback later reports clickShare
                // for it.
                mCurrentPosition = position;
                FoundNewsVideoBean fnb = mFoundNewsList.get(position);

                int viewId = view.getId();
                if (viewId == R.id.ll_likes) {
                    mvpPresenter.clickLike(position, fnb);
                } else if (viewId == R.id.ll_comment) {
                    // The comment button is routed to the presenter's clickCollect.
                    mvpPresenter.clickCollect(position, fnb);
                } else if (viewId == R.id.ll_share) {
                    showShareDialog(fnb);
                }
            }
        });

        mViewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // Plays position 0 after 100 ms; onPageSelected skips a list of one item, so in
                // single-video mode this is the only autoplay path.
                handler.postDelayed(countDownRunnable,100);
                Log.i("XXX", "onInitComplete: ");
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Playback is released only when the page leaving is the tracked one.
                if (mCurrentPosition == position) {
                    Jzvd.releaseAllVideos();
                }
                // Refresh is turned off when the released page left in the next direction and
                // turned back on otherwise.
                smartRefresh.setEnableRefresh(!isNext);
                Log.i("XXX", "onPageRelease: ");
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                Log.i("XXX", "onPageSelected: ");

                // Skips reselecting the playing page and lists of one item, whose playback starts
                // from onInitComplete.
                if (mCurrentPosition == position || mFoundNewsList.size() == 1) {
                    return;
                }

                // Plays before mCurrentPosition is updated; the position passed in also picks the
                // bean written to history.
                autoPlayVideo(position);

                mCurrentPosition = position;

                if (idLoad) {
                    // Example: with 10 items, landing on index 8 requests more, and no further
                    // request is made until refreshVideoList sets idLoad again.
                    if (position == mFoundNewsList.size() - 2) {
                        idLoad = false;
                        mvpPresenter.loadMoreVideoList();
                    }
                }
            }
        });

        rvTiktok.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                Log.i("XXX", "onChildViewAttachedToWindow: ");
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Log.i("XXX", "onChildViewDetachedFromWindow: ");
                Jzvd videoPlayer =  view.findViewById(R.id.videoplayer);
                // A detached item stops playback only if its player holds the URL now playing and
                // that player is not full screen, so detaching other items leaves playback
                // running.
                if (videoPlayer != null && Jzvd.CURRENT_JZVD != null && videoPlayer.jzDataSource != null &&
                        videoPlayer.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }

            }
        });
        mLlEmpty = findViewById(R.id.ll_empty);
        mLlEmptyLoad = findViewById(R.id.ll_empty_load);
        mLlEmptyContent = findViewById(R.id.ll_empty_content);
        mIvEmptyLoad = findViewById(R.id.iv_empty_load);
        mTvEmptyContent = findViewById(R.id.tv_empty_title);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops playback whenever the activity leaves the foreground, including when a share app
        // opens.
        Jzvd.releaseAllVideos();
    }

    private void loadData() {
        // In single-video mode the item is built locally from the article and no request is made.
        if (isSingleVideo) {
            if (mFoundNewsBean != null) {
                FoundNewsVideoBean fnvb = new FoundNewsVideoBean();
                fnvb.setId(mFoundNewsBean.getId());
                fnvb.setTitle(mFoundNewsBean.getTitle());
                fnvb.setAuthor(mFoundNewsBean.getAuthor());
                fnvb.setHeadUrl(mFoundNewsBean.getHeadUrl());
                fnvb.setAbstracts(mFoundNewsBean.getAbstracts());
                // The article's video URL goes into the cover URL field, which sharing and history
                // later read back through getCoverUrl.
                fnvb.setCoverUrl(mFoundNewsBean.getVideoUrl());
                fnvb.setPlay(true);
                mFoundNewsList.add(fnvb);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            showLoadingView();
            mvpPresenter.loadPageData();
        }
        // Pull-to-refresh is enabled only in list mode.
        smartRefresh.setEnableRefresh(!isSingleVideo);
    }

    // 分享
    private void showShareDialog(FoundNewsVideoBean fnb) {
        // A share needs a title or content; when both are empty only a toast is shown.
        if (TextUtils.isEmpty(fnb.getTitle()) && TextUtils.isEmpty(fnb.getContent())) {
            toastShow(StringUtils.getString(R.string.share_content_error));
            return;
        }

        // Kept in a field because the dialog and its listener are built once and reused; the
        // listener reads the item tapped most recently.
        mShareVideoBean = fnb;
        // The share tools and dialog are built on the first share only; if construction throws,
        // shareDialog stays null and the next tap tries again.
        if (shareDialog == null) {
            try {
                //微信
                final ShareUtils shareUtils = new ShareUtils(this);
                //新浪微博配置
                AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                        "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
                mWBAPI = WBAPIFactory.createWBAPI(this);
                mWBAPI.registerApp(this, authInfo);
                mWBAPI.setLoggerEnable(true);
                weiBoShareUtil = new WeiBoShareUtil(this);
                shareDialog = new ShareDialog(VideoListActivity.this, new ShareDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(int tag) {
                        final FoundNewsVideoBean fnb = mShareVideoBean;
                        // 分享前停止所有视频播放
                        Jzvd.releaseAllVideos();
                        // Page type 901 gives link type 2 and any other value gives 1 when
                        // building the H5 detail link.
                        int type = mPageType == 901 ? 2 : 1;
                        String videoDetailsShareUrl = H5Manager.getInstance().getVideoDetailsShareUrl(type, String.valueOf(fnb.getId()));
                        Logger.i("H5-" + videoDetailsShareUrl);
                        // Tags 1 and 2 both go to WeChat and differ only in the last argument, 3
                        // is QQ and 4 is Weibo, each with the same query appended to the cover
                        // URL; any other tag shares nothing but is still reported below.
                        if (tag == 1) {
                            shareUtils.shareWechat(fnb.getTitle(), fnb.getAbstracts(), videoDetailsShareUrl, fnb.getCoverUrl() + "?x-oss-process=video/snapshot,t_3000,m_fast,ar_auto", 1);
                        } else if (tag == 2) {
                            shareUtils.shareWechat(fnb.getTitle(), fnb.getAbstracts(), videoDetailsShareUrl, fnb.getCoverUrl() + "?x-oss-process=video/snapshot,t_3000,m_fast,ar_auto", 2);
                        } else if (tag == 3) {
                            qqShareUtil = new QqShareUtil(VideoListActivity.this, fnb.getTitle(), fnb.getAbstracts(), videoDetailsShareUrl, fnb.getCoverUrl() + "?x-oss-process=video/snapshot,t_3000,m_fast,ar_auto");
                        } else if (tag == 4) {
                            weiBoShareUtil.setShareHandler(mWBAPI, fnb.getTitle(), videoDetailsShareUrl, fnb.getCoverUrl() + "?x-oss-process=video/snapshot,t_3000,m_fast,ar_auto");
                        }

                        // Reports the share for mCurrentPosition, which the share tap set just
                        // before opening the dialog.
                        if (mCurrentPosition >= 0 && mCurrentPosition < mFoundNewsList.size()) {
                            mvpPresenter.clickShare(mCurrentPosition, mFoundNewsList.get(mCurrentPosition));
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // A failure while building the share tools shows a message instead of the dialog.
                getMessageFail(StringUtils.getString(R.string.share_widget_exception));
            }
        }
        if (shareDialog != null) {
            shareDialog.show();
        }
    }

    private void smart_init() {
        try {
            // The cast throws if the layout uses another header type; the catch lets the rest of
            // the setup run.
            ClassicsColorHeader refreshHeader = (ClassicsColorHeader) smartRefresh.getRefreshHeader();
            if (refreshHeader != null) {
                // Pads the header title down by the status bar height and draws its text and icon
                // in white.
                refreshHeader.getTitleText().setPadding(0, getStatusBarHeight(), 0, 0);
                refreshHeader.updateTextColor(R.color.color_ffffff);
                refreshHeader.updateImageColor(R.color.color_ffffff);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // More items come from paging near the end through idLoad, not from the refresh layout's
        // footer.
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setDragRate(0.7f);
        smartRefresh.setReboundDuration(300);

        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull asks the presenter for fresh data, which comes back through
                // refreshVideoList with isRefresh set.
                mvpPresenter.refreshVideoList();
            }
        });
    }

    @Override
    public void showLoadingView() {
        // The empty container holds both the spinner and the error text; this shows only the
        // spinner and hides the list.
        mLlEmpty.setVisibility(View.VISIBLE);
        mLlEmptyLoad.setVisibility(View.VISIBLE);
        mLlEmptyContent.setVisibility(View.GONE);
        mIvEmptyLoad.setVisibility(View.VISIBLE);

        // 43200 degrees over 120000 ms is 120 turns in 120 seconds, one turn per second at
        // constant speed, repeated indefinitely.
        RotateAnimation rotate = new RotateAnimation(0f, 43200f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(120000);
        LinearInterpolator lir = new LinearInterpolator();
        rotate.setInterpolator(lir);
        rotate.setRepeatCount(Animation.INFINITE);
        mIvEmptyLoad.setAnimation(rotate);

        smartRefresh.setVisibility(View.GONE);
    }

    @Override
    public void showErrorView(String errorTips) {
        mLlEmpty.setVisibility(View.VISIBLE);
        mLlEmptyLoad.setVisibility(View.GONE);
        mLlEmptyContent.setVisibility(View.VISIBLE);

        mTvEmptyContent.setText(errorTips);
        // The spinner animation is stopped before it is hidden, so it does not keep running behind
        // the error text.
        mIvEmptyLoad.clearAnimation();
        mIvEmptyLoad.setVisibility(View.GONE);
        smartRefresh.setVisibility(View.GONE);
    }

    @Override
    public void showContentView() {
        mLlEmpty.setVisibility(View.GONE);
        mIvEmptyLoad.clearAnimation();
        smartRefresh.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshVideoList(List<FoundNewsVideoBean> list, boolean isRefresh, boolean idLoad) {
        this.idLoad = idLoad;
        // A refresh replaces the list; otherwise the result is appended for load-more.
        if (isRefresh) {
            mFoundNewsList.clear();
        }

        // For an article marked single, only the first item of each result is kept, so the list
        // grows by at most one item per call.
        if (mFoundNewsBean != null && mFoundNewsBean.isSingle()) {
            if (list.size() > 0) {
                mFoundNewsList.add(list.get(0));
            }
        } else {
            mFoundNewsList.addAll(list);
        }

        mAdapter.notifyDataSetChanged();
        smartRefresh.finishRefresh();

        // An empty list after any result shows the no-data message; after a load-more the earlier
        // items keep the list non-empty.
        if (mFoundNewsList.size() <= 0) {
            showErrorView(StringUtils.getString(R.string.video_no_data));
        }

    }

    @Override
    public void refreshVideoAdapter() {
        mAdapter.notifyDataSetChanged();
        smartRefresh.finishRefresh();
    }

    @Override
    public void refreshLikeView(int position, FoundNewsVideoBean fnb) {
        mAdapter.refreshLikeView(position, fnb);
    }

    @Override
    public void refreshCollectView(int position, FoundNewsVideoBean fnb) {
        mAdapter.refreshCollectView(position, fnb);
    }

    @Override
    public void refreshShareView(int position, FoundNewsVideoBean fnb) {
        // Only a flag is set here; the share count is redrawn in onResume.
        lazyShare = true;
    }

    //#######################################################################################################################################################################################
    //  数据保存
    //#######################################################################################################################################################################################

    private void autoPlayVideo(final int position) {
        // The player comes from the first attached child, not from the position; the position only
        // selects the bean written to history.
        if (rvTiktok != null && rvTiktok.getChildAt(0) != null) {
            JzvdStdTikTok jzvdStdTikTok = rvTiktok.getChildAt(0).findViewById(R.id.videoplayer);
            if (jzvdStdTikTok == null) {
                return;
            }
            jzvdStdTikTok.startVideoAfterPreloading();

            // The listener is replaced on each call, so history uses the position from the latest
            // call for this player.
            jzvdStdTikTok.setonStatePlayingListener(new JzvdStdTikTok.onStatePlayingListener() {
                @Override
                public void onStatePlaying() {
                    // Each play start writes local history first and then reports it to the
                    // presenter.
                    FoundNewsVideoBean fnb = mFoundNewsList.get(position);

                    // 添加至Sql数据库历史
                    storeData(fnb);
                    mvpPresenter.addReadHistory(fnb);
                }
            });
        }
    }

    private void storeData(FoundNewsVideoBean fnb) {
        if (userBean == null) {
            userBean = (UserBeanInformation) SharePrefsHelper.getObjectFromShare(BaseApplication.getApplication(), "userBeanInformation");
        }

        // Deletes earlier history rows for this user and video before inserting, so a video played
        // three times keeps one row with the latest time.
        List<FoundNewsBean> collectNewsList = LitePal.where("user_id = ? and data_id = ? and data_kind = ?",
                userBean.getId(), String.valueOf(fnb.getId()), "2").find(FoundNewsBean.class);

        Log.i("XXX", "---" + collectNewsList.size());

        for (FoundNewsBean bean : collectNewsList) {
            bean.delete();
        }

        FoundNewsBean newsBean = new FoundNewsBean();

        newsBean.setTitle(fnb.getTitle());
        // The time is stored as local-time text in the pattern shown, using the device time zone.
        newsBean.setReturnTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));

        List<CoverUrl> coverUrlList = new ArrayList<>();
        CoverUrl coverUrl = new CoverUrl();
        coverUrl.setRoute(fnb.getCoverUrl());
        coverUrlList.add(coverUrl);
        newsBean.setCoverUrlList(coverUrlList);

        // The cover row is saved separately before newsBean, which refers to it through its cover
        // list.
        coverUrlList.get(0).save();

        newsBean.setVideoCover(fnb.getVideoCover());

        newsBean.setCollectionState(fnb.getCollectionState());

        newsBean.setUser_id(userBean.getId());
        newsBean.setData_id(String.valueOf(fnb.getId()));
        // Kind 2 here matches the "2" used in the delete query above; both must change together.
        newsBean.setData_kind(2);

        newsBean.setKind(3);
        newsBean.setState(6);
        newsBean.save();
    }

    /**
     * Posted once from onInitComplete to start the first item.
     */
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            autoPlayVideo(0);
        }
    };


    @Override
    public void getMessageFail(String toast) {
        toastShowCenterBgWhite(toast);
    }

    @Override
    public void onBackPressed() {
        // Lets the player leave full screen first; the activity closes only when Jzvd does not
        // consume the back press.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button closes the screen, and the call is still passed to the base class.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the share count of the current item after a reported share; the flag is cleared
        // on every resume either way.
        if(lazyShare && mCurrentPosition >= 0 && mCurrentPosition< mFoundNewsList.size()) {
            mAdapter.refreshShareView(mCurrentPosition, mFoundNewsList.get(mCurrentPosition));
        }
        lazyShare = false;
    }
}
