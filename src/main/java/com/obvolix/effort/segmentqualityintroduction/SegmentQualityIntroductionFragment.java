/*
 * Shows an introduction page in a web view whose progress bar follows page loading and is hidden
 * once loading reaches 100. onCreateView inflates the layout only once and keeps it in a field; on
 * later calls it detaches that view from its old parent, and initView runs again on every call.
 * onClick reloads the remote introduction address only when a network is available, then hides the
 * error panel and shows the loading panel.
 */
package com.obvolix.effort.segmentqualityintroduction;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.obvolix.R;
import com.obvolix.base.BaseFragment;
import com.obvolix.util.NetUtil;
import com.obvolix.view.CustomWebView;
import com.obvolix.view.tab.MainTabHideUtils;
import com.obvolix.web.H5Manager;

public class SegmentQualityIntroductionFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root view kept across onCreateView calls, so the same hierarchy is returned each time.
     */
    private View view;
    private ProgressBar bar;
    private CustomWebView webView;
    private LinearLayout llWebViewError, llWebStarted;

    @SuppressLint("JavascriptInterface")
    private void initView() {
        bar = view.findViewById(R.id.pb);
        // Matches the 0 to 100 range the chrome client reports, so each progress value maps
        // directly onto the bar.
        bar.setMax(100);
        webView = view.findViewById(R.id.web_view);
        MainTabHideUtils.scrollViewTabListener(webView, 2);
        llWebViewError = view.findViewById(R.id.webview_error);
        llWebStarted = view.findViewById(R.id.web_started);
        //设置WebSettings的cache模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(false);
        settings.setTextZoom(100);
        webView.loadUrl(H5Manager.getInstance().getSegementQualityIntroductionUrl());
        webView.setWebChromeClient(new SegmentQualityIntroductionFragment.WebClient());
        webView.loadUrl("file:///android_asset/introduce.html");
        webView.setWebChromeClient(new SegmentQualityIntroductionFragment.WebClient());
    }

    @Override
    public void onClick(View v) {
        if (!NetUtil.isNetworkAvailable(mActivity)) {
            Toast.makeText(mActivity, getString(R.string.no_network), Toast.LENGTH_LONG).show();
            return;
        }
        webView.loadUrl(H5Manager.getInstance().getSegementQualityIntroductionUrl());
        llWebViewError.setVisibility(View.GONE);
        llWebStarted.setVisibility(View.VISIBLE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment can outlive its view, and a view that still has a parent cannot be added to
        // a new one, so the kept view is detached first.
        if (view != null) {
            ViewGroup parentView = (ViewGroup) view.getParent();
            if (parentView != null) {
                parentView.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_web, container, false);
        }
        initView();
        return view;

    }

    public class WebClient extends WebChromeClient {
        private WebClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            bar.setProgress(newProgress);
            // For example, progress 40 sets the bar to 40 of 100 and leaves it showing; only
            // exactly 100 hides it.
            if (newProgress == 100) {
                bar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

}
