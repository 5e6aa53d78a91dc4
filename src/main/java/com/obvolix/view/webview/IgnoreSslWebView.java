/*
 * WebView that configures its settings in the constructor: it allows network images, enables
 * JavaScript, and on Lollipop and later uses mixed-content compatibility mode. The nested client
 * must be installed by the caller with setWebViewClient, because the constructor does not attach
 * it.
 */
package com.obvolix.view.webview;

import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class IgnoreSslWebView extends WebView {
    public static class IgnoreSslWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error); // 证书错误交由系统默认处理
        }
    }

    public IgnoreSslWebView(Context context) {
        this(context, null);
    }

    public IgnoreSslWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IgnoreSslWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSetting();
    }

    private void initSetting() {
        WebSettings settings = getSettings();
        // Guards the setting calls so construction continues even when getSettings returns null.
        if (settings != null) {
            settings.setBlockNetworkImage(false);
            // setMixedContentMode only exists from API 21, so older devices keep their default
            // mixed-content handling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            settings.setJavaScriptEnabled(true);
        }
    }
}
