package com.obvolix.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.ActivityNotFoundException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.StringUtils;
import com.obvolix.R;
import com.obvolix.base.BaseActivity;
import com.obvolix.base.BasePresenter;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.event.WebViewToCloseEvent;
import com.obvolix.util.DensityUtil;
import com.obvolix.util.NetUtil;
import com.obvolix.util.SaveMyImageView;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.logger.Logger;
import com.obvolix.view.webview.IgnoreSslWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebActivity extends MvpUtilActivity<BasePresenter> implements View.OnClickListener {

    private WebInteractive webInteractive;

    @Override
    public BasePresenter createPresenter() {
        return new BasePresenter();
    }

    //标题栏、错误页和加载页的初始化
    private void initTitle(String titless) {
        // The close icon steps back through page history while there is any, and finishes the
        // activity only at the first page, the same as onKeyDown does for the back key.
        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("XXX", "webView.canGoBack()=" + webView.canGoBack());
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }

            }
        });
        TextView title = findViewById(R.id.title_name);
        headLayout = (FrameLayout) findViewById(R.id.r_head_layout);
        // Pads the header by getStatusBarHeight() so its content sits below the status bar.
        headLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        webViewError = (LinearLayout) findViewById(R.id.webview_error);
        webStarted = (LinearLayout) findViewById(R.id.web_started);
        webStarted.setVisibility(View.GONE);
        // The loading state shown here is cleared by hideLoading in onPageFinished.
        showLoading();
        findViewById(R.id.webview_onclick).setOnClickListener(this);
        title.setText(titless);
    }

    private static final String TAG = "WebActivity";
    /**
     * waiting for download页面
     */
    private LinearLayout webStarted;
    /**
     * 展示的界面
     */
    private LinearLayout webViewError;

    /**
     * 网页加载控件
     */
    private WebView webView;
    /**
     * 进度
     */
    private ProgressBar bar;

    /**
     * 要加载的网页url
     */
    private String url;
    private SaveMyImageView saveMyImageView;
    private String title;
    private FrameLayout headLayout;
    private int type;

    /**
     * Must run after onCreate has set url, title, type and webInteractive, because it loads url
     * and registers the bridge from them.
     */
    @SuppressLint("JavascriptInterface")
    private void initView() {
        //type 为 1 时使用红色标题栏布局
        if (type == 1) {
            // Type 1 picks the red-title layout; every other value, including the default 0,
            // switches the status bar to light mode and uses the plain layout.
            setContentView(R.layout.activity_web_red_title);
        } else {
            UltimateBarUtils ultimateBarUtils = new UltimateBarUtils(this);
            UltimateBarUtils.statusBarLightMode(this);
            setContentView(R.layout.activity_web);
        }
        // Comes after setContentView, because initTitle looks up views in the layout inflated
        // here.
        initTitle(title);
        //获取加载进度条
        bar = findViewById(R.id.pb);

        // WebChromeClient reports progress from 0 to 100, so a max of 100 lets WebClient hide the
        // bar when the value reaches 100.
        bar.setMax(100);
        webView = (WebView) findViewById(R.id.web_view);

        /* 设置网页缓存 */
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);

        WebSettings webSettings = webView.getSettings();

        if (webSettings != null) {
            //网络图片做加载操作
            webSettings.setBlockNetworkImage(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and up, an https page may load some http sub-resources, such as
                // images, instead of having them all blocked.
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            // 设置图片拉伸适应
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setJavaScriptEnabled(true);
            //地理位置
            webSettings.setGeolocationEnabled(true);
            //HTML5的localStorage API
            webSettings.setDomStorageEnabled(true);
            //允许使用js打开新窗口
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        }

        //WebView获取焦点。
        webView.requestFocus();
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebClient());
        // Exposes the bridge to page JavaScript as the global shaolinJs, so a page calls
        // shaolinJs.H5inFormLocal(jsonString); only methods marked @JavascriptInterface can be
        // reached.
        webView.addJavascriptInterface(webInteractive, "shaolinJs");

        WebSettings webSetting = webView.getSettings();
        // These later calls leave wide viewport and overview mode off, replacing the true values
        // set above, and a text zoom of 100 keeps page text at its own size whatever the system
        // font scale is.
        webSetting.setUseWideViewPort(false);  //将图片调整到适合webview的大小
        webSetting.setLoadWithOverviewMode(false);  // 缩放至屏幕的大小
        webSetting.setTextZoom(100);

        webView.setWebViewClient(new IgnoreSslWebView.IgnoreSslWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                // Sets the page's minimum height to the screen height from DensityUtil.
                int screenHeight = DensityUtil.getScreenHeight(BaseActivity.getmActivity());
                view.setMinimumHeight(screenHeight);
                webStarted.setVisibility(View.GONE);

                //网页加载完成之后的回调
                hideLoading();

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The error page stays visible until onClick hides it on a retry.
                super.onReceivedError(view, errorCode, description, failingUrl);
                //网页加载出现错误时显示错误页
                webViewError.setVisibility(View.VISIBLE);

            }

            // Any certificate error cancels the load, so a page with a bad certificate is not
            // shown.
            @SuppressLint("NewApi")
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书无效时不继续加载
                handler.cancel();
            }

            //这个地方的String url是加载的网址
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String host = Uri.parse(url).getHost();
                String startHost = WebActivity.this.url == null ? null : Uri.parse(WebActivity.this.url).getHost();
                if (host != null && !host.equalsIgnoreCase(startHost)) {
                    //其他站点的链接交给外部浏览器打开
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // If no app can open the link, it is only logged; returning true still
                        // keeps the WebView from loading it.
                        Log.w(TAG, "no activity for " + url, e);
                    }
                    return true;
                }
                // Loads same-host links in this WebView and returns true, so the WebView does no
                // navigation of its own.
                view.loadUrl(url);
                return true;
            }
        });
        // Sets a new WebClient, replacing the one set before the WebViewClient.
        webView.setWebChromeClient(new WebClient());
        // Registers for WebViewToCloseEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * The private constructor lets only this activity create the client that drives the progress
     * bar.
     */
    public class WebClient extends WebChromeClient {

        private WebClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            bar.setProgress(newProgress);
            // The bar hides only at exactly 100, which WebView reports when the page finishes.
            if (newProgress == 100) {
                bar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);

        }
    }

    /**
     * 启动WebActivity
     *
     * @param context 上下文(跳转页面所在)
     * @param title   页面header
     * @param url     url地址
     */
    public static void startMe(Context context, String title, String url) {
        // Extras use the keys "title" and "url" that onCreate reads; with no "type", onCreate
        // falls back to 0 and the plain layout.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * 启动WebActivity
     *
     * @param context 上下文(跳转页面所在)
     * @param title   页面header
     * @param url     url地址
     * @param type    区分本地或者H5
     */
    public static void startMe(Context context, String title, String url, int type) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // The same keys, with "type" added to pick the layout; 1 selects the red title bar.
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    //点击错误页重新加载
    @Override
    public void onClick(View v) {
        //无网络的时候点击
        if (!NetUtil.isNetworkAvailable(this)) {
            // With no network, only a toast is shown and the error page stays up.
            Toast.makeText(this, StringUtils.getString(R.string.please_check_network), Toast.LENGTH_LONG).show();
        } else {
            // Reloads the start URL, not the page currently shown, then hides the error and
            // waiting views and shows loading again.
            webView.loadUrl(url);
            //无网络情况界面隐藏
            webViewError.setVisibility(View.GONE);
            webStarted.setVisibility(View.GONE);
            showLoading();
        }
    }

    /**
     * 收到关闭事件时关闭当前页面
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClosePageChangedEvent(WebViewToCloseEvent event) {
        // Finishes only when the event's flag is true; false events are ignored.
        if (event.isWhetherToClose()) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //从外部activity传递过来的值
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        type = intent.getIntExtra("type", 0);
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
        }

        Logger.i(url);
        Log.i("XXX", "url: " + url);
        if (webInteractive == null) {
            webInteractive = new WebInteractive(this);
        }
        webInteractive.setOnSavePictureListener(new WebInteractive.OnSavePictureListener() {
            @Override
            public void onSavePicture(String url) {
                // Bridge callbacks arrive off the main thread, so the save runs on the UI thread,
                // and SaveMyImageView is created once and reused.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (saveMyImageView == null) {
                            saveMyImageView = new SaveMyImageView(WebActivity.this);
                        }
                        saveMyImageView.saveUrlImage(url);
                    }
                });
            }
        });

        Logger.t("Sample ").d(url);
        // Runs last, after url, title, type and the bridge are ready.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // resumeTimers resumes JavaScript timers for every WebView in the process, not only
            // this one.
            webView.resumeTimers();
            webView.onResume();
        }
    }

    //当界面销毁的时候进行的操作
    @Override
    public void onDestroy() {
        if (webView != null) {
            // Destroys the WebView and sets the field to null so that the null checks in onResume
            // skip it; EventBus is unregistered before super.onDestroy.
            webView.destroy();
            webView = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //webView回退功能
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
