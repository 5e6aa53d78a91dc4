/*
 * Shows a full-screen empty-state page with a back button. onCreate sets a light status bar and
 * the layout, initData reads an icon resource id and a title from the launching intent, and
 * initView binds the title bar and adds an empty view built from those two fields. initData must
 * run before initView, because addEmptyView reads the fields it fills.
 */
package com.obvolix.found.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvolix.R;
import com.obvolix.base.BaseActivity;
import com.obvolix.util.EmptyViewUtils;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.view.tab.FoundTitleBar;

@Route(path = "/main/found/empty")
public class FoundEmptyActivity extends BaseActivity {

    private FoundTitleBar mFoundTitleBar;

    private LinearLayout mLlEmptyRoot;

    /**
     * Stays -1 when there is no intent, or when the intent has no icon extra; the value goes to
     * the empty-view builder unchanged.
     */
    private int mEmptyIconResId = -1;
    private String mEmptyTitle = "";

    public static final String BUNDLE_ICON_INT = "bundle_icon";
    public static final String BUNDLE_TITLE_STRING = "bundle_title";

    private void addEmptyView() {
        // Nothing is added if the helper returns null. mLlEmptyRoot must already be bound, which
        // is why initView calls this last.
        View emptyView = EmptyViewUtils.getMineListEmptyView(this, mEmptyIconResId, mEmptyTitle, "");
        if (emptyView != null) {
            mLlEmptyRoot.addView(emptyView);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mEmptyIconResId = intent.getIntExtra(BUNDLE_ICON_INT, -1);
            // getStringExtra returns null when the extra is missing, and that null replaces the ""
            // default.
            mEmptyTitle = intent.getStringExtra(BUNDLE_TITLE_STRING);
        }
    }

    private void initView() {
        mFoundTitleBar = findViewById(R.id.ftv_title_bar);
        mFoundTitleBar.setLeftClick(this::onBackClick);
        mLlEmptyRoot = findViewById(R.id.ll_empty_root);
        addEmptyView();
    }

    // 返回上级页面
    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_found_empty);
        initData();
        initView();
    }
}
