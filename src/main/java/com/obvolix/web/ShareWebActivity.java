/*
 * Shows a web page in a WebView under a title bar whose share, like and collect buttons show
 * counts that the page itself supplies. The page calls a JavaScript bridge registered as
 * "shaolinJs". Its callbacks deliver three things: activity JSON, which fills the counters and
 * reveals the buttons; classification JSON, which checks the user's certification state before
 * asking the presenter for options; and image URLs to save. Button taps go to the presenter, whose
 * callbacks adjust the local counters and redraw the buttons. Same-host links stay in the WebView,
 * other links open in an external app, and an EventBus close event ends the screen.
 */
package com.obvolix.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.obvolix.R;
import com.obvolix.base.BaseActivity;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.dialog.ShareDialog;
import com.obvolix.event.WebViewToCloseEvent;
import com.obvolix.found.bean.BlessingClassifyBean;
import com.obvolix.found.bean.BuddhismActListBean;
import com.obvolix.found.bean.BuddhismStorageBean;
import com.obvolix.found.bean.BuddhistLevelFourBean;
import com.obvolix.found.buddhism.dialog.BuddhistClassifyDialog;
import com.obvolix.net.async.utils.ActivityTaskUtils;
import com.obvolix.share.QqShareUtil;
import com.obvolix.share.ShareUtils;
import com.obvolix.share.WeiBoShareUtil;
import com.obvolix.util.CertificationUtils;
import com.obvolix.util.DensityUtil;
import com.obvolix.util.NetUtil;
import com.obvolix.util.SaveMyImageView;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.found.FoundFormatUtils;
import com.obvolix.util.logger.Logger;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.view.webview.IgnoreSslWebView;
import com.obvolix.web.presenter.ShareWebPresenter;
import com.obvolix.web.view.ShareWebView;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the MVP view for ShareWebPresenter and as the click listener for the three title-bar
 * buttons.
 */
public class ShareWebActivity extends MvpUtilActivity<ShareWebPresenter> implements ShareWebView, View.OnClickListener {

    private RelativeLayout r_head_layout;
    private ProgressBar bar;
    private WebView webView;
    /**
     * Normalized in onCreate. Later used as the page to load, as the host that decides in-place
     * navigation, as the base for the shared link, and for the button visibility check in isShow.
     */
    private String url;
    private WebInteractive webInteractive;
    private SaveMyImageView saveMyImageView;

    private IWBAPI mWBAPI;
    private WeiBoShareUtil weiBoShareUtil;
    private QqShareUtil qqShareUtil;
    private ShareDialog mShareDialog;

    /**
     * Filled only when the page reports its activity detail, so a share made before that sends
     * empty title, abstract and cover.
     */
    public String shareTitle = "";
    public String shareAbstracts = "";
    public String shareCoverUrl = "";
    private TextView mTvTitleBarRightIconLikeCount, mTvTitleBarRightIconCollectCount, mTvTitleBarRightIconShareCount;
    private ImageView mIvTitleBarRightIconCollect, mIvTitleBarRightIconLike, mIvTitleBarRightIconShare;
    private RelativeLayout mRlTitleBarRightIconLike, mRlTitleBarRightIconCollect,
            mRlTitleBarRightIconShare;
    private BuddhismActListBean mBuddhismActListBean;
    private boolean isCollect, isPraise;
    /**
     * Kept locally and moved up or down by one in the presenter callbacks instead of being
     * reloaded from the page.
     */
    private long collections, praises, forwards;
    /**
     * Activity code sent with like, collect and share requests; null until loadActivityDetail has
     * parsed the page's data.
     */
    private String id;
    /**
     * 收藏、点赞、分享用，模块类型
     */
    private int pujaType, type;
    private CertificationUtils certificationUtils;
    /**
     * Kept after handleClassifyDetail because matterInfoList later builds the navigation payload
     * from it.
     */
    private BlessingClassifyBean classifyBean;

    private String title;

    /**
     * The url extra may lack a scheme; onCreate adds one.
     */
    public static void startMe(Context mContext, String title, String url) {
        Intent intent = new Intent(mContext, ShareWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    @Override
    public ShareWebPresenter createPresenter() {
        return new ShareWebPresenter(this);
    }

    //用户点赞成功刷新view
    @Override
    public void refreshLikeSuccessView() {
        // The flag is set before the pre-increment, so the redraw shows the new state and count,
        // e.g. praises 5 becomes 6.
        isPraise = true;
        refreshLikeView(isPraise, ++praises);
    }

    //用户点赞取消刷新view
    @Override
    public void refreshLikeCancelView() {
        isPraise = false;
        // Pre-decrement: a count of 1 becomes 0, which refreshLikeView shows as a blank.
        refreshLikeView(isPraise, --praises);
    }

    @Override
    public void refreshShareView() {//分享
        // Each share the presenter confirms adds one to forwards before the redraw.
        refreshShareView(++forwards);
    }

    @Override
    public void refreshCollectSuccessView() {
        //用户收藏成功刷新view
        isCollect = true;
        refreshCollectView(isCollect, ++collections);
    }

    @Override
    public void refreshCollectCancelView() {//收藏
        isCollect = false;
        refreshCollectView(isCollect, --collections);
    }


    /**
     * Called from the bridge listener. Parses the JSON with Gson, caches the bean, copies its
     * states, counts and share text into fields, then posts isShow to the UI thread. A parse
     * exception is printed and ignored, which leaves the buttons hidden.
     */
    private void loadActivityDetail(String data) {
        try {
            Gson gson = new Gson();
            mBuddhismActListBean = gson.fromJson(data, BuddhismActListBean.class);
            if (mBuddhismActListBean != null) {
                id = mBuddhismActListBean.getCode();
                pujaType = mBuddhismActListBean.getType();
                // Fixed module type sent with every like, collect and share request from this
                // screen.
                type = 4;
                //缓存
                ActivityTaskUtils.updateActivityListByDatabase(mBuddhismActListBean);
                //刷新列表的状态 只是单纯刷新几个view
                isCollect = mBuddhismActListBean.getCollectionState() == 0 ? false : true;
                // Any nonzero state counts as set, for example 2 as well as 1.
                isPraise = mBuddhismActListBean.getPraiseState() == 0 ? false : true;
                collections = mBuddhismActListBean.getCollection();
                praises = mBuddhismActListBean.getPraise();
                forwards = mBuddhismActListBean.getForward();

                shareTitle = mBuddhismActListBean.getName();
                shareAbstracts = mBuddhismActListBean.getIntroduction();
                shareCoverUrl = mBuddhismActListBean.getThumbnailUrl();
                // The bridge callback is not assumed to run on the main thread, so the view
                // updates are posted there.
                runOnUiThread(() -> isShow());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Branches on the certification status in the parsed JSON. Only status 1 with flag true asks
     * the presenter for classifications, and the answer returns through matterInfoList. A null
     * parse result does nothing.
     */
    private void handleClassifyDetail(String data) {
        classifyBean = BlessingClassifyBean.objectFromData(data);
        if (classifyBean == null) return;
        switch (classifyBean.getIsAuthentication()) {
            case 0: //未认证
                certificationUtils = new CertificationUtils(ShareWebActivity.this, getString(R.string.tips_no_authentication));
                certificationUtils.show();
                break;
            case 1: //已认证
                // Flag false means no places are left, which is reported with a toast instead of a
                // request.
                if (classifyBean.isFlag()) {
                    mvpPresenter.getClassification(classifyBean.getType(), classifyBean.getBuddhismId(), classifyBean.getBuddhismTypeId(),
                            classifyBean.getCode());
                } else {
                    toastShow("人数已满");
                }
                break;
            case 2: //认证中
                toastShow(getString(R.string.certification_in_progress));
                break;
            case 3: //认证失败
                certificationUtils = new CertificationUtils(ShareWebActivity.this, getString(R.string.verified_fail));
                certificationUtils.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        Logger.d("WebViewUrl..." + url);
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http"))
                url = "http://" + url;
        }
        // The bridge must exist before initView, which registers it with the WebView.
        if (webInteractive == null) {
            webInteractive = new WebInteractive(this);
            webInteractive.setWebInteractiveListener(data -> loadActivityDetail(data));
        }
        webInteractive.setOnSavePictureListener(new WebInteractive.OnSavePictureListener() {
            @Override
            public void onSavePicture(String urls) {
                // The save callback comes through the bridge, so the work is posted to the UI
                // thread. The saver is created on first use and reused after that.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (saveMyImageView == null) {
                            saveMyImageView = new SaveMyImageView(ShareWebActivity.this);
                        }
                        saveMyImageView.saveUrlImage(urls);
                    }
                });
            }
        });
        webInteractive.setClassifyDetailsListener(data -> handleClassifyDetail(data));
        Logger.t("少林寺 ").d(url);
        // Must run after url and webInteractive are set, since initView loads the page and
        // installs the bridge.
        initView();
    }

    private void initTitle(String title) {
        findViewById(R.id.ll_title_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title_bar_title = findViewById(R.id.tv_title_bar_title);
        r_head_layout = findViewById(R.id.rl_title_bar_root);
        // Top padding equal to the status bar height pushes the title bar's content below the
        // status bar.
        int statusHeight = getStatusBarHeight();
        r_head_layout.setPadding(0,statusHeight,0,0);
        // The loading indicator stays up until onPageFinished hides it.
        showLoading();
        tv_title_bar_title.setText(title);
    }

    @SuppressLint("JavascriptInterface")
    private void initView() {
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        // The layout must be set before any of the findViewById calls below, or they return null.
        setContentView(R.layout.activity_web_share);
        // In the layout, icon1 is share, icon2 is like and icon3 is collect.
        mTvTitleBarRightIconLikeCount = findViewById(R.id.tv_title_bar_right_icon2_count);
        mTvTitleBarRightIconCollectCount = findViewById(R.id.tv_title_bar_right_icon3_count);
        mTvTitleBarRightIconShareCount = findViewById(R.id.tv_title_bar_right_icon1_count);

        mIvTitleBarRightIconCollect = findViewById(R.id.iv_title_bar_right_icon3);
        mIvTitleBarRightIconLike = findViewById(R.id.iv_title_bar_right_icon2);
        mRlTitleBarRightIconShare = findViewById(R.id.rl_title_bar_right_icon1);

        mRlTitleBarRightIconCollect = findViewById(R.id.rl_title_bar_right_icon3);
        mIvTitleBarRightIconShare = findViewById(R.id.iv_title_bar_right_icon1);
        mRlTitleBarRightIconLike = findViewById(R.id.rl_title_bar_right_icon2);
        mRlTitleBarRightIconLike.setOnClickListener(ShareWebActivity.this);
        mRlTitleBarRightIconCollect.setOnClickListener(ShareWebActivity.this);
        mRlTitleBarRightIconShare.setOnClickListener(ShareWebActivity.this);
        initTitle(title);
        bar = findViewById(R.id.pb);
        bar.setMax(100);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setTextZoom(100);
        // Appends "shaolin" straight onto the default user agent, with no separator. The
        // wide-viewport and overview settings made just above are overridden to true further down.
        WebSettings settings = webView.getSettings();
        settings.setUserAgentString(settings.getUserAgentString() + "shaolin");
        if (settings != null) {
            settings.setBlockNetworkImage(false);// 设置加载网络图片

            // LOLLIPOP及以上允许混合内容
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Compatibility mode lets an https page load some http sub-resources.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setJavaScriptEnabled(true);
            settings.setGeolocationEnabled(true);
            settings.setDomStorageEnabled(true);// 解决本地存储问题
        }
        webView.requestFocus();//触摸焦点起作用
        webView.loadUrl(url);//加载url
        webView.setWebChromeClient(new WebClient());//进度条监听
        //定义对象传入JavaScript
        webView.addJavascriptInterface(webInteractive, "shaolinJs");
        //创建WebViewClient对象
        webView.setWebViewClient(new IgnoreSslWebView.IgnoreSslWebViewClient() {
            // After each page load, the WebView's minimum height is raised to the screen height
            // and the loading indicator is hidden.
            @Override
            public void onPageFinished(WebView view, String url) {//页面加载完成

                super.onPageFinished(view, url);

                // Screen height is taken through BaseActivity.getmActivity(), not through this
                // instance directly.
                int i = DensityUtil.getScreenHeight(BaseActivity.getmActivity());
                view.setMinimumHeight(i);

                hideLoading();//隐藏Loading
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels on any certificate error instead of proceeding, so such a page stops
                // loading.
                handler.cancel();//证书无效时停止加载
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重写此方法，同站链接在当前的WebView里面跳转，其他链接交给系统浏览器
                String host = Uri.parse(url).getHost();
                if (host != null && host.equals(Uri.parse(ShareWebActivity.this.url).getHost())) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // A fresh WebClient replaces the one set earlier; both drive the same progress bar.
        webView.setWebChromeClient(new WebClient());
        // Registration pairs with the unregister call in onDestroy and makes the close event reach
        // this screen.
        EventBus.getDefault().register(this);
    }

    /**
     * Must run on the UI thread. The share button is always shown. Like and collect appear only
     * when url does not contain "oldLawSocietDetail", and only then are they redrawn.
     */
    private void isShow() {
        mRlTitleBarRightIconShare.setVisibility(View.VISIBLE);
        mIvTitleBarRightIconShare.setVisibility(View.VISIBLE);
        mTvTitleBarRightIconShareCount.setVisibility(View.VISIBLE);
        refreshShareView(forwards);
        if (!url.contains("oldLawSocietDetail")) {
            mRlTitleBarRightIconCollect.setVisibility(View.VISIBLE);
            mIvTitleBarRightIconCollect.setVisibility(View.VISIBLE);
            mRlTitleBarRightIconLike.setVisibility(View.VISIBLE);
            mIvTitleBarRightIconLike.setVisibility(View.VISIBLE);
            //点赞刷新
            refreshLikeView(isPraise, praises);
            //收藏刷新
            refreshCollectView(isCollect, collections);
        }
    }

    /**
     * 刷新收藏view
     *
     * @param isCollect
     * @param count
     */
    private void refreshCollectView(boolean isCollect, long count) {
        // Swaps the icon and text color for the collected state. A count of zero or less shows a
        // single space instead of a number; larger counts go through formatPeopleCountUnit.
        mIvTitleBarRightIconCollect.setImageResource(isCollect ? R.mipmap.ic_found_collect_check : R.mipmap.ic_found_collect);
        mTvTitleBarRightIconCollectCount.setTextColor(ColorUtils.getColor(isCollect ? R.color.color_theme : R.color.color_black));
        if (count <= 0) {
            mTvTitleBarRightIconCollectCount.setText(" ");
        } else {
            mTvTitleBarRightIconCollectCount.setText(FoundFormatUtils.formatPeopleCountUnit(count));

        }
    }

    /**
     * 刷新点赞view
     *
     * @param isPraise
     * @param count
     */
    private void refreshLikeView(boolean isPraise, long count) {
        // Same rules as the collect redraw: the state picks the icon and color, and counts of zero
        // or less show as a blank.
        mIvTitleBarRightIconLike.setImageResource(isPraise ? R.mipmap.ic_found_like_check : R.mipmap.ic_found_like);
        mTvTitleBarRightIconLikeCount.setTextColor(ColorUtils.getColor(isPraise ? R.color.color_theme : R.color.color_black));
        if (count <= 0) {
            mTvTitleBarRightIconLikeCount.setText(" ");
        } else {
            mTvTitleBarRightIconLikeCount.setText(FoundFormatUtils.formatPeopleCountUnit(count));

        }
    }

    /**
     * 刷新分享view
     *
     * @param count
     */
    private void refreshShareView(long count) {
        // Only the number changes, since sharing has no on/off state.
        if (count <= 0) {
            mTvTitleBarRightIconShareCount.setText(" ");
        } else {
            mTvTitleBarRightIconShareCount.setText(FoundFormatUtils.formatPeopleCountUnit(count));

        }
    }


    @Override
    public void displayOptionView() {

    }

    @Override
    public void showToast(String message) {
        toastShow(message);
    }

    @Override
    public void getMessageFail(String msg) {
        toastShow(msg);
    }

    @Override
    public void matterInfoList(List<BuddhistLevelFourBean> levelFourBean) {
        // With a non-empty option list, shows a dialog. Choosing "next" with buddhistfo equal to
        // "true" builds a storage bean from classifyBean plus the chosen ids, serializes it with
        // Gson and navigates; any other value shows the full toast. A null or empty list skips the
        // dialog and builds the bean with empty ids, times 0, and the money and receipt values
        // from classifyBean.
        hideLoading();
        if (levelFourBean != null && levelFourBean.size() > 0) {
            BuddhistClassifyDialog dialog = new BuddhistClassifyDialog(ShareWebActivity.this, levelFourBean);
            new XPopup.Builder(this).moveUpToKeyboard(false).hasShadowBg(false)
                    .asCustom(dialog).show();
            dialog.setOnNextClickListener(new BuddhistClassifyDialog.OnNextClickListener() {
                @Override
                public void onNextClick(String classifyId, String levelFowId, String levelThreeId, String levelFourId, String buddhistfo, double money, int buddhistTimes, int buddhistNeedReceipt) {
                    if ("true".equals(buddhistfo)) {
                        BuddhismStorageBean buddhismStorageBean = new BuddhismStorageBean(classifyBean.getCode(), classifyBean.getType(),
                                "", classifyBean.getBuddhismId(), classifyBean.getBuddhismName(),
                                classifyBean.getShowType(), classifyBean.getBuddhismTypeId(), classifyBean.getBuddhismTypeName(),
                                classifyBean.getShowType(), classifyId, levelFowId, levelFourId, levelThreeId,
                                classifyBean.getShowDate(), money, buddhistTimes, buddhistNeedReceipt);
                        Gson gson = new Gson();
                        ActivitySkipUtils.goAgainNewDharmaAssembly(gson.toJson(buddhismStorageBean));
                    } else {
                        toastShow("人数已满");
                    }
                }
            });
        } else {
            BuddhismStorageBean buddhismStorageBean = new BuddhismStorageBean(classifyBean.getCode(), classifyBean.getType(),
                    "", classifyBean.getBuddhismId(), classifyBean.getBuddhismName(),
                    classifyBean.getShowType(), classifyBean.getBuddhismTypeId(), classifyBean.getBuddhismTypeName(),
                    classifyBean.getShowType(), "", "", "", "",
                    classifyBean.getShowDate(), classifyBean.getMoney(), 0, classifyBean.getNeedReturnReceipt());
            Gson gson = new Gson();
            ActivitySkipUtils.goAgainNewDharmaAssembly(gson.toJson(buddhismStorageBean));
        }
    }

    @Override
    public void onClick(View v) {
        // Share opens the dialog, while like and collect send the opposite of the current state so
        // that each tap toggles. Any other view reloads url when the network is up and shows a
        // toast otherwise.
        switch (v.getId()) {
            case R.id.rl_title_bar_right_icon1:
                showShareDialog();
                break;
            case R.id.rl_title_bar_right_icon2:
                //点赞
                mvpPresenter.clickLike(!isPraise, id, type, mBuddhismActListBean);
                break;
            case R.id.rl_title_bar_right_icon3:
                //收藏
                mvpPresenter.clickCollect(!isCollect, id, type, mBuddhismActListBean);
                break;
            default:
                if (!NetUtil.isNetworkAvailable(this)){
                    Toast.makeText(this, StringUtils.getString(R.string.please_check_network), Toast.LENGTH_LONG).show();
                }else {
                    webView.loadUrl(url);
                    showLoading();
                }
                break;
        }
    }

    /**
     * h5 分享
     */
    private void showShareDialog() {
        // The dialog is built once and reused. If setup throws, "error" is reported and the dialog
        // stays null, so the next tap tries again.
        if (mShareDialog == null) {
            try {
                ShareUtils shareUtils = new ShareUtils(this);
                //微博分享
                AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog," + "invitation_write");
                mWBAPI = WBAPIFactory.createWBAPI(this);
                mWBAPI.registerApp(this, authInfo);
                mWBAPI.setLoggerEnable(true);
                weiBoShareUtil = new WeiBoShareUtil(this);
                mShareDialog = new ShareDialog(this, new ShareDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(int flag) {
                        // Worked out on each choice: the token parameter is removed from url so it
                        // is not included in the shared link.
                        String shareUrl = H5Manager.getInstance().deleteParamByUrl(url, "token");
                        Logger.i("H5-" + shareUrl);
                        // Flags 1 to 4 pick the share target; each branch uses the share fields
                        // filled from the page.
                        if (flag == 1) {//微信好友
                            shareUtils.shareWechat(shareTitle, shareAbstracts, shareUrl, shareCoverUrl, 1);
                        } else if (flag == 2) {//微信朋友圈
                            shareUtils.shareWechat(shareTitle, shareAbstracts, shareUrl, shareCoverUrl, 2);
                        } else if (flag == 3) {//qq
                            qqShareUtil = new QqShareUtil(ShareWebActivity.this, shareTitle, shareAbstracts, shareUrl, shareCoverUrl);
                        } else if (flag == 4) {//新浪
                            weiBoShareUtil.setShareHandler(mWBAPI, shareTitle, shareUrl, shareCoverUrl);
                        }
                        //分享功课
                        mvpPresenter.addShare(id, type, mBuddhismActListBean);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                getMessageFail("error");
                return;
            }
        }
        mShareDialog.show();
    }

    public class WebClient extends WebChromeClient {

        /**
         * Only this activity creates instances.
         */
        private WebClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar follows the load progress and is hidden once it reaches 100.
            bar.setProgress(newProgress);
            if (newProgress == 100) {
                bar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    @Override
    public void onDestroy() {
        // Nulling the reference after destroy makes onResume's null check skip the dead WebView.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history and only leaves the screen when there is
        // no page to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {  //表示按返回键 时的操作
            webView.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    //关闭H5页面的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClosePageChangedEvent(WebViewToCloseEvent webViewToCloseEvent) {
        // Delivered on the main thread; the screen closes only when the event's flag is true.
        if (webViewToCloseEvent.isWhetherToClose()) {
            ShareWebActivity.this.finish();
        }
    }

}
