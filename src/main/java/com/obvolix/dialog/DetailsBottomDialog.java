/*
 * Shows a dialog anchored to the bottom of the screen with a title, plain text, an image loaded
 * through GlideImgManager and an HTML fragment in a WebView. The constructor inflates the layout,
 * sizes and places the window, and looks up the child views, so the setters can be called right
 * after construction. Each setter returns the dialog, so calls can be chained before show().
 * Tapping the close area or touching outside the dialog dismisses it.
 */
package com.obvolix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.obvolix.R;
import com.obvolix.util.GlideImgManager;

public class DetailsBottomDialog extends Dialog {

    private String mContent;

    private String mImgUrl;

    private RelativeLayout mRlClose;
    private TextView mTvTitle;
    private TextView mTvContent;
    private ImageView mIvImg;
    private WebView mWebView;
    private String mTitle;

    public DetailsBottomDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
        init();
    }

    /**
     * Takes the clicked View only to match View.OnClickListener, so it can be bound as
     * this::onCloseClick.
     */
    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Stretches the Material bottom-sheet container to the full parent height and expands it. An
     * exception, such as a NullPointerException when the layout has no view with that id, is
     * printed and leaves the dialog unchanged.
     */
    private void fullScreen() {
        try{
            FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            bottomSheet.setLayoutParams(layoutParams);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private void init() {
        initData();
        initView();
    }

    private void initData() {

    }

    private void initView() {
        // The layout must be inflated before any findViewById below, because those lookups search
        // it.
        setContentView(R.layout.dialog_details_bottom);
        Window window = getWindow();
        if (window != null) {
            setCanceledOnTouchOutside(true);
            // Height is assigned twice and the later WRAP_CONTENT wins, so the full-width window
            // is only as tall as its content.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            //设置Dialog位置
            window.setGravity(Gravity.BOTTOM);
            //设置Dialog动画
            window.setWindowAnimations(R.style.BottomDialog_Animation);
        }

        mTvTitle = findViewById(R.id.tv_dialog_title);
        mWebView = findViewById(R.id.tv_dialog_web);
        // The WebView is configured only when the layout contains it; setWebContent and
        // setWebVisibility check the same field.
        if (mWebView != null) {
            //隐藏滚动条
            mWebView.setVerticalScrollBarEnabled(false);
            mWebView.setHorizontalScrollBarEnabled(false);
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setBlockNetworkImage(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //( API 21 以上)
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            // Single-column layout with overview mode fits the HTML to the dialog width, and the
            // content is allowed scripts, DOM storage and geolocation.
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setGeolocationEnabled(true);
            webSettings.setDomStorageEnabled(true);
        }
        mTvContent = findViewById(R.id.tv_dialog_content);
        mIvImg = findViewById(R.id.iv_dialog_img);
        mRlClose = findViewById(R.id.rl_dialog_close);
        if (mRlClose != null) {
            mRlClose.setOnClickListener(this::onCloseClick);
        }
    }

    /**
     * Like every setter below, it skips the work when the layout lacks its view and still returns
     * this, so a missing id fails quietly instead of throwing.
     */
    public DetailsBottomDialog setContentText(String content) {
        if (mTvContent != null) {
            mTvContent.setText(content);
        }
        return this;
    }

    public DetailsBottomDialog setContentVisibility(int visibility) {
        if (mTvContent != null) {
            mTvContent.setVisibility(visibility);
        }
        return this;
    }

    public DetailsBottomDialog setImageUrl(String imgUrl) {
        if (mIvImg != null) {
            // Passes the dialog's context, the URL, R.mipmap.banner in both resource arguments and
            // the ImageView as target.
            GlideImgManager.glideLoader(getContext(), imgUrl, R.mipmap.banner, R.mipmap.banner, mIvImg);
        }
        return this;
    }

    public DetailsBottomDialog setImageVisibility(int visibility) {
        if (mIvImg != null) {
            mIvImg.setVisibility(visibility);
        }
        return this;
    }

    public DetailsBottomDialog setTitleText(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
        return this;
    }

    public DetailsBottomDialog setWebContent(String content) {
        if (mWebView != null) {
            // Loads the string itself as UTF-8 HTML instead of navigating to a URL; each call
            // replaces the page shown before.
            mWebView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
        }
        return this;
    }

    public DetailsBottomDialog setWebVisibility(int visibility) {
        if (mWebView != null) {
            mWebView.setVisibility(visibility);
        }
        return this;
    }

    @Override
    public void show() {
        super.show();
    }
}
