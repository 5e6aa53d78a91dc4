/*
 * Hosts the product-review fragment for one order, passing it two values taken from the intent
 * extras. The fragment is added only while the container is empty, so a fragment restored by the
 * system after recreation is kept rather than duplicated. The title bar's search area and its back
 * arrow both close the screen.
 */
package com.obvolix.culturalandcreative.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvolix.R;
import com.obvolix.base.BaseActivity;
import com.obvolix.culturalandcreative.fragment.OrderProductEvaluateFragment;
import com.obvolix.view.tab.FoundTitleBar;

@Route(path = "/main/GoodEvaluate")
public class OrderProductEvaluateActivity extends BaseActivity {

    private FoundTitleBar mTitleBar;

    /**
     * Filled from the "bundle_order_id" extra. It stays empty if no bundle is present, and becomes
     * null if the bundle lacks that key.
     */
    private String mOrderSn = "";


    /**
     * Read from the "flag" extra and passed to the fragment unchanged.
     */
    private String flag="";

    private void onSearchBarClick(View view) {
        finish();
    }

    private void onLeftBackClick(View view) {
        finish();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mOrderSn = bundle.getString("bundle_order_id");
                flag = bundle.getString("flag");
            }
        }


    }

    private void initListener() {
    }

    private void initTitleBar() {
        mTitleBar = (FoundTitleBar) findViewById(R.id.ftv_title_bar);
        mTitleBar
                .setTitleText(getResources().getString(R.string.review_star))
                .setLlSearchClick(view -> onSearchBarClick(view))
                .setLeftVisibility(View.VISIBLE)
                .setLeftClick(view -> onLeftBackClick(view));
    }

    private void initView() {
        initTitleBar();

        // Checking the container first prevents a second fragment being stacked on one that was
        // restored with saved state.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            transaction.add(R.id.fl_content, OrderProductEvaluateFragment.newInstance(mOrderSn,flag));
            transaction.commit();
        }


    }

    private void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_product_evaluate);

        initData();

        initView();

        initListener();

        loadData();
    }

}
