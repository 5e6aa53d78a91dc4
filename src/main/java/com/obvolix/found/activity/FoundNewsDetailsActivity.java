/*
 * Shows one discovery news or activity article in a WebView, with share, collect and like buttons
 * and their counts in the title bar. onCreate shows a loading indicator, reads the title, page
 * type and serialized news bean from the intent, binds the views, then asks the presenter to load
 * article details. The FoundNewsDetailsView overrides store each newer bean in mFoundNewsBean,
 * reload the page and redraw the counts. The skeleton layout hides when the page finishes loading
 * or after five seconds. Sharing goes through WeChat, QQ or Weibo, and the QQ and Weibo results
 * come back through onActivityResult.
 */
package com.obvolix.found.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ColorUtils;
import com.obvolix.R;
import com.obvolix.base.AppManager;
import com.obvolix.base.BaseActivity;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.database.UserManager;
import com.obvolix.dialog.CommonDialog;
import com.obvolix.dialog.ShareDialog;
import com.obvolix.found.presenter.FoundNewsDetailsPresenter;
import com.obvolix.found.view.FoundNewsDetailsView;
import com.obvolix.login.LoginActivity;
import com.obvolix.share.QqShareUtil;
import com.obvolix.share.ShareUtils;
import com.obvolix.share.WeiBoShareUtil;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.found.FoundFormatUtils;
import com.obvolix.util.logger.Logger;
import com.obvolix.view.webview.IgnoreSslWebView;
import com.obvolix.web.H5Manager;
import com.obvolix.web.WebInteractive;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.Tencent;

@Route(path = "/main/found/newsDetails")
public class FoundNewsDetailsActivity extends MvpUtilActivity<FoundNewsDetailsPresenter> implements FoundNewsDetailsView, View.OnClickListener, WbShareCallback {

    private LinearLayout mLlTitleBarLeft;
    private TextView mTvTitleBarTitle;
    private ImageView mIvTitleBarRightIconShare;
    private ImageView mIvTitleBarRightIconLike;
    private ImageView mIvTitleBarRightIconCollect;
    private TextView mTvTitleBarRightIconShareCount;
    private TextView mTvTitleBarRightIconLikeCount;
    private TextView mTvTitleBarRightIconCollectCount;
    private RelativeLayout mRlTitleBarRightIconShare;
    private RelativeLayout mRlTitleBarRightIconCollect;
    private RelativeLayout mRlTitleBarRightIconLike;
    private ScrollView mSvNewsDetails;
    private LinearLayout mLlSkeleton;
    private LinearLayout mLlEnd;
    private TextView mTvTitle;
    private ImageView mIvHead;
    private TextView mTvAuthor;
    private TextView mTvDate;
    private TextView mTvClicks;
    private WebView mWebView;

    private String mTitle;
    /**
     * 900 holds only when the intent has no extras. With extras, getInt returns 0 if the key is
     * missing. The value 901 selects activity URLs, and any other value selects discovery URLs.
     */
    private int mPageType = 900;
    private FoundNewsBean mFoundNewsBean;
    /**
     * Written by handleArticleData and read by displayOptionView.
     */
    private boolean isHideOptionBar;
    /**
     * Set when a new share count arrives, and consumed and cleared in onResume.
     */
    private boolean lazyShare = false;

    public CommonDialog commonDialog;
    private ShareDialog shareDialog;
    private IWBAPI mWBAPI;
    private QqShareUtil qqShareUtil;
    private WeiBoShareUtil weiBoShareUtil;

    private WebInteractive webInteractive;

    public static final String BUNDLE_STRING_TITLE = "bundle_string_title";
    public static final String BUNDLE_PAGE_TYPE_INT = "bundle_page_type";
    public static final String BUNDLE_OBJ_NEWS = "bundle_obj_news";

    // 显示资讯数据
    private void showNewsContent() {
        mLlSkeleton.setVisibility(View.GONE);
        mSvNewsDetails.setVisibility(View.VISIBLE);
    }

    // 根据文章状态和页面类型判断是否隐藏操作栏
    private void handleArticleData() {
        // State and page type decide the flag. For example, state 2 hides the bar except on page
        // 901, state 4 always hides it, state 6 hides it only on page 901, and every other state
        // shows it. Without a bean, the flag keeps its previous value.
        if (mFoundNewsBean != null) {
            int state = mFoundNewsBean.getState();
            switch (state) {
                case 2:
                    isHideOptionBar = mPageType != 901;
                    break;
                case 4:
                    isHideOptionBar = true;
                    break;
                case 6:
                    isHideOptionBar = mPageType == 901;
                    break;
                default:
                    isHideOptionBar = false;
                    break;
            }
        }
    }

    // 初始化数据
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // 详情标题
                mTitle = bundle.getString(BUNDLE_STRING_TITLE, "");
                // 页面类型
                mPageType = bundle.getInt(BUNDLE_PAGE_TYPE_INT);
                // 资讯POJO
                mFoundNewsBean = (FoundNewsBean) bundle.getSerializable(BUNDLE_OBJ_NEWS);
            }
        }
        // With no bean the page cannot work. It shows a toast and finishes, and onCreate checks
        // the bean again so it skips initView.
        if (mFoundNewsBean == null) {
            getMessageFail("null");
            finish();
            return;
        }
        // This changes the same bean object that is later handed to refreshNewsDetailsData and the
        // presenter, so they see the click count lowered by one.
        mFoundNewsBean.setClick(mFoundNewsBean.getClick() - 1);

        // 根据文章状态和所在页面，来判断是否隐藏操作项
        handleArticleData();

        mvpPresenter.initPageData(mPageType);
    }

    private void initListener() {
        mLlTitleBarLeft.setOnClickListener(this);
        mRlTitleBarRightIconShare.setOnClickListener(this);
        mRlTitleBarRightIconCollect.setOnClickListener(this);
        mRlTitleBarRightIconLike.setOnClickListener(this);
    }

    private void initSkeletonView() {
        mLlSkeleton.setVisibility(View.VISIBLE);
        mSvNewsDetails.setVisibility(View.GONE);
        // Hides the skeleton after 5000 ms even if onPageFinished has not fired yet. This keeps
        // the page from staying on the skeleton when loading stalls.
        new Handler().postDelayed(this::showNewsContent, 5000);
    }

    private void initView() {
        mTvTitleBarTitle = findViewById(R.id.tv_title_bar_title);
        mLlTitleBarLeft = findViewById(R.id.ll_title_bar_left);

        // 骨架图相关
        mSvNewsDetails = findViewById(R.id.sv_news_details);
        mLlSkeleton = findViewById(R.id.ll_skeleton);

        // 选项按钮相关
        mRlTitleBarRightIconShare = findViewById(R.id.rl_title_bar_right_icon1);
        mRlTitleBarRightIconCollect = findViewById(R.id.rl_title_bar_right_icon3);
        mRlTitleBarRightIconLike = findViewById(R.id.rl_title_bar_right_icon2);
        mIvTitleBarRightIconShare = findViewById(R.id.iv_title_bar_right_icon1);
        mIvTitleBarRightIconCollect = findViewById(R.id.iv_title_bar_right_icon3);
        mIvTitleBarRightIconLike = findViewById(R.id.iv_title_bar_right_icon2);
        mTvTitleBarRightIconShareCount = findViewById(R.id.tv_title_bar_right_icon1_count);
        mTvTitleBarRightIconCollectCount = findViewById(R.id.tv_title_bar_right_icon3_count);
        mTvTitleBarRightIconLikeCount = findViewById(R.id.tv_title_bar_right_icon2_count);

        // 活动详情ScrollView
        mTvTitle = findViewById(R.id.tv_details_title);
        // mTitle is filled by initData, so initData has to run before this method.
        mTvTitle.setText(mTitle);
        mIvHead = findViewById(R.id.iv_details_img);
        mTvAuthor = findViewById(R.id.tv_details_author);
        mTvDate = findViewById(R.id.tv_details_date);
        mTvClicks = findViewById(R.id.tv_details_clicks);
        mLlEnd = findViewById(R.id.ll_details_end);

        initWebView();

        // Loads the page and draws the counts from the intent's bean, before the presenter
        // supplies its own details.
        refreshNewsDetailsData(mFoundNewsBean);
    }

    private void initWebView() {
        mWebView = findViewById(R.id.wv_content);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // The wide-viewport and overview settings are set false here and then set true inside the
        // block below, so they end up true. A text zoom of 100 keeps the system font scale from
        // resizing the article.
        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(false);
        settings.setTextZoom(100);
        if (settings != null) {
            settings.setBlockNetworkImage(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Mixed-content mode exists only from API 21. Compatibility mode lets some
                // insecure subresources load inside a secure page.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setDomStorageEnabled(true);
            settings.setJavaScriptEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setGeolocationEnabled(true);
        }
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new IgnoreSslWebView.IgnoreSslWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Shows the article as soon as the page finishes, which can be before the
                // five-second fallback.
                mLlSkeleton.setVisibility(View.GONE);
                mSvNewsDetails.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the request, so a page with certificate problems does not
                // load.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //其他站点的链接交给外部浏览器打开
                String host = Uri.parse(url).getHost();
                // Links with no host, or whose host matches the host of WEB_BASE_URL (ignoring
                // case), stay in this WebView. Links to any other host are sent to an outside app.
                if (host == null || host.equalsIgnoreCase(Uri.parse(H5Manager.getInstance().WEB_BASE_URL).getHost())) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Returns true even when no app can handle the intent, so the WebView never opens
                // a foreign-host link itself.
                return true;
            }
        });

        webInteractive = new WebInteractive();
        // Lets the page's bridge object close the loading indicator that onCreate showed.
        webInteractive.setOnCloseLodIngListener(new WebInteractive.OnCloseLodIngListener() {
            @Override
            public void onCloseLodIng() {
                hideLoading();
            }
        });

        // Exposes webInteractive to page scripts under the name shaolinJs. This works only because
        // JavaScript is enabled above.
        mWebView.addJavascriptInterface(webInteractive, "shaolinJs");
    }
    private void loadData() {
        mvpPresenter.loadNewsArticleDetails(mFoundNewsBean);
    }

    private void loadHtmlDetails() {
        // An empty access token means the session is gone. The first call builds and shows a login
        // dialog that cannot be dismissed; a later call with the dialog already built dismisses
        // it.
        if ("".equals(UserManager.getAccessToken())) {
            // 如果用户token失效，则弹窗提示重新登陆
            if (commonDialog == null) {
                commonDialog = new CommonDialog(this, false, getString(R.string.login_expired), getString(R.string.go_login), new CommonDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI() {
                        AppManager.getAppManager().finishAllActivity();
                        // Finishes every activity tracked by AppManager, then opens LoginActivity.
                        BaseActivity.getmActivity().startActivity(new Intent(FoundNewsDetailsActivity.this, LoginActivity.class));
                    }
                });
                commonDialog.show();
                commonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // 拦截返回
                        return true;
                    }
                });
            } else {
                commonDialog.dismiss();
            }
        } else {
            String url = "";
            // Page type 901 loads the activity-details URL for the bean id; every other type loads
            // the discovery-details URL.
            if (mPageType == 901) {
                // 获取参数化URL
                url = H5Manager.getInstance().getActivityDetailsUrl(String.valueOf(mFoundNewsBean.getId()));
                mWebView.loadUrl(url);
                Logger.d("活动详情" + url);
            } else {
                url = H5Manager.getInstance().getFoundDetailsUrl(String.valueOf(mFoundNewsBean.getId()));
                mWebView.loadUrl(url);
                Logger.d("发现详情" + url);
            }
        }
    }

    private String loadWebContent(String content) {
        // Wraps an HTML fragment in a full document that turns off user zoom, declares UTF-8 and
        // links the asset stylesheets. The script tag comes after the content, so the script runs
        // once the body is parsed.
        String web = "<html>\n" +
                "<head>\n" +
                "    <meta name=\"viewport\" content=\"user-scalable=no\">\n" +
                "    <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\n" +
                "    <link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/article/normalize_article.css\">\n" +
                "    <link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/article/style_article.css\">\n" +
                "</head>\n" +
                "<body>\n" +
                content +
                "\n" +
                "<script type=\"text/javascript\" src=\"file:///android_asset/article/rich_editor_article.js\"></script>\n" +
                "</body>\n" +
                "</html>";
        return web;
    }

    private void refreshCollectView(boolean ifCollected, long count) {
        // 设置收藏按钮状态
        mIvTitleBarRightIconCollect.setImageResource(ifCollected ? R.mipmap.ic_found_collect_check : R.mipmap.ic_found_collect);
        // 收藏数量
        mTvTitleBarRightIconCollectCount.setTextColor(ColorUtils.getColor(ifCollected ? R.color.color_theme : R.color.color_black));
        // A count of zero or less shows a single space instead of a number. A positive count is
        // shortened by formatPeopleCountUnit.
        mTvTitleBarRightIconCollectCount.setText(count <= 0 ? " " : FoundFormatUtils.formatPeopleCountUnit(count));
    }

    private void refreshLikeView(boolean ifLiked, long count) {
        // 设置点赞按钮状态
        mIvTitleBarRightIconLike.setImageResource(ifLiked ? R.mipmap.ic_found_like_check : R.mipmap.ic_found_like);
        // 点赞数量
        mTvTitleBarRightIconLikeCount.setTextColor(ColorUtils.getColor(ifLiked ? R.color.color_theme : R.color.color_black));
        mTvTitleBarRightIconLikeCount.setText(count <= 0 ? " " : FoundFormatUtils.formatPeopleCountUnit(count));
    }

    private void refreshShareView(long count) {
        // 分享数量
        mTvTitleBarRightIconShareCount.setText(count <= 0 ? " " : FoundFormatUtils.formatPeopleCountUnit(count));
    }

    private void showShareDialog(final FoundNewsBean fnb) {
        // A bean with neither a title nor content has nothing to share, so only an error toast is
        // shown.
        if (TextUtils.isEmpty(fnb.getTitle()) && TextUtils.isEmpty(fnb.getContent())) {
            toastShow("error");
            return;
        }
        // The dialog and the Weibo and WeChat helpers are built once and reused. If building them
        // throws, no dialog is stored, and the next tap tries again.
        if (shareDialog == null) {
            try {
                final ShareUtils shareUtils = new ShareUtils(this);
                String redirectUrl = "https://api.weibo.com/oauth2/default.html";
                String SCOPE = "email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write," + "statuses_to_me_read,follow_app_official_microblog,invitation_write";
                AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", redirectUrl, SCOPE);
                // 获取微博客户端相关接口
                mWBAPI = WBAPIFactory.createWBAPI(this);
                // 注册到微博
                mWBAPI.registerApp(this, authInfo);
                // 是否显示输出日志
                mWBAPI.setLoggerEnable(true);
                weiBoShareUtil = new WeiBoShareUtil(this);
                shareDialog = new ShareDialog(this, new ShareDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(int type) {
                        // 活动封面图
                        String url = "";
                        // Uses the route of the first cover as the share image, or "" when there
                        // are no covers.
                        if (mFoundNewsBean.getCoverUrlList() != null && mFoundNewsBean.getCoverUrlList().size() > 0) {
                            url = mFoundNewsBean.getCoverUrlList().get(0).getRoute();
                        }
                        // 分享URL加载到H5
                        String shareUrl = "";
                        if (mPageType == 901)
                            shareUrl = H5Manager.getInstance().getActivityDetailsShareUrl(String.valueOf(mFoundNewsBean.getId()));
                        else
                            shareUrl = H5Manager.getInstance().getFoundDetailsShareUrl(String.valueOf(mFoundNewsBean.getId()));

                        Logger.i("H5-" + shareUrl);

                        // Types 1 and 2 both go to WeChat with that number passed on. Type 3
                        // stores a QQ helper that onActivityResult needs later, and type 4 hands
                        // the Weibo API to the Weibo helper. The title and abstract come from fnb
                        // as captured when the dialog was built, while the id and cover come from
                        // the current mFoundNewsBean.
                        switch (type) {
                            case 1:
                                shareUtils.shareWechat(fnb.getTitle(), fnb.getAbstracts(), shareUrl, url, 1);
                                break;
                            case 2:
                                shareUtils.shareWechat(fnb.getTitle(), fnb.getAbstracts(), shareUrl, url, 2);
                                break;
                            case 3:
                                qqShareUtil = new QqShareUtil(FoundNewsDetailsActivity.this, fnb.getTitle(), fnb.getAbstracts(), shareUrl, url);
                                break;
                            case 4:
                                weiBoShareUtil.setShareHandler(mWBAPI, fnb.getTitle(), shareUrl, url);
                                break;
                        }
                        // Reported for every type, including types outside 1 to 4.
                        mvpPresenter.clickShare(mFoundNewsBean);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                getMessageFail("error");
                return;
            }
        }
        shareDialog.show();
    }

    @Override
    public FoundNewsDetailsPresenter createPresenter() {
        return new FoundNewsDetailsPresenter(FoundNewsDetailsActivity.this, this);
    }

    @Override
    public void displayOptionView() {
        // 显示右侧选项按钮
        if (!isHideOptionBar) {
            // This only ever makes the buttons visible. When the flag is set, they keep whatever
            // visibility the layout gave them.
            mRlTitleBarRightIconShare.setVisibility(View.VISIBLE);
            mIvTitleBarRightIconShare.setVisibility(View.VISIBLE);
            mRlTitleBarRightIconCollect.setVisibility(View.VISIBLE);
            mIvTitleBarRightIconCollect.setVisibility(View.VISIBLE);
            mRlTitleBarRightIconLike.setVisibility(View.VISIBLE);
            mIvTitleBarRightIconLike.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getMessageFail(String msg) {
        toastShowCenter(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 微博与qq分享的回调
        if (mWBAPI != null) {
            // Every result goes to the Weibo API once it exists. That means share dialog
            // construction must already have run.
            mWBAPI.doResultIntent(data, this);
        }
        // Only the QQ share request code is routed to the QQ listener.
        if (requestCode == Constants.REQUEST_QQ_SHARE) {
            // Uses the listener of the QQ helper that share type 3 created.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareUtil.qqShareListener);
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through the WebView's history before leaving the page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onClick(View v) {
        // The icons are numbered differently from their meanings: icon1 is share, icon3 is collect
        // and icon2 is like.
        switch (v.getId()) {
            case R.id.ll_title_bar_left:
                finish();
                break;
            case R.id.rl_title_bar_right_icon1:
                // 分享
                showShareDialog(mFoundNewsBean);
                break;
            case R.id.rl_title_bar_right_icon3:
                // 收藏
                mvpPresenter.clickCollect(mFoundNewsBean);
                break;
            case R.id.rl_title_bar_right_icon2:
                // 点赞
                mvpPresenter.clickLike(mFoundNewsBean);
                break;
            default:
                break;
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_found_news_details);
        // The indicator stays up until the page's bridge reports, through webInteractive, that
        // loading is done.
        showLoading();
        initData();
        // initData may already have called finish(). Returning here keeps initView from
        // dereferencing a null bean.
        if (mFoundNewsBean == null) {
            return;
        }
        initView();
        initListener();
        loadData();
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // The WebView is detached from its parent and has JavaScript turned off before
            // destroy. Setting the field to null makes the later onPause and onResume guards skip
            // it.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
            // 暂停所有WebView的计时器
            mWebView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            // Timers are resumed before the WebView itself, the reverse of the order used in
            // onPause.
            mWebView.resumeTimers();
            mWebView.onResume();
        }
        // Draws the share count stored by refreshShareView(FoundNewsBean). The flag is cleared on
        // every resume, so each stored count is drawn once.
        if (lazyShare && mFoundNewsBean != null) {
            refreshShareView(mFoundNewsBean.getForward());
        }
        lazyShare = false;
    }

    @Override
    public void refreshCollectView(FoundNewsBean fnb) {
        // 刷新收藏状态与数量
        refreshCollectView(fnb.getCollectionState() == 1, fnb.getCollection());
    }

    @Override
    public void refreshLikeView(FoundNewsBean fnb) {
        // 刷新点赞状态与数量
        refreshLikeView(fnb.getPraiseState() == 1, fnb.getPraise());
    }

    @Override
    public void refreshNewsDetailsData(FoundNewsBean fnb) {
        // Replaces the shared bean, so later share, collect and like clicks use it. Each call also
        // reloads the page, or shows the login dialog when the token is empty.
        mFoundNewsBean = fnb;
        loadHtmlDetails();
        // 刷新点赞状态与数量
        refreshLikeView(mFoundNewsBean);
        // 刷新收藏状态与数量
        refreshCollectView(mFoundNewsBean);
        // 刷新分享数量
        refreshShareView(mFoundNewsBean.getForward());
    }

    @Override
    public void refreshShareView(FoundNewsBean fnb) {
        // The count is not redrawn here. onResume draws it from this bean and then clears the
        // flag.
        mFoundNewsBean = fnb;
        // 返回该页面后再刷新分享数量
        lazyShare = true;
    }

    @Override
    public void showToast(String msg) {
        toastShowCenter(msg);
    }
}
