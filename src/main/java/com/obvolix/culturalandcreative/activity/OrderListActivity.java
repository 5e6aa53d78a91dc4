/*
 * Shows the user's orders as six tabbed pages: a ViewPager fed by a page adapter, with a
 * SlidingTabLayout bound to it. An optional extra names the tab to open, and it is matched against
 * the localized tab titles rather than given as an index. onCreate and onNewIntent both run
 * initData, initView, initListener and loadData. A new intent therefore rebuilds the titles and
 * the adapter, and then reselects the tab.
 */
package com.obvolix.culturalandcreative.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.obvolix.R;
import com.obvolix.base.BaseActivity;
import com.obvolix.effort.effortorder.adapter.OrderListPageAdapter;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.view.tab.SlidingTabLayout;

import java.util.ArrayList;

@Route(path = "/main/orderList")
public class OrderListActivity extends BaseActivity  {
    /**
     * The value passed under this key must equal one of the tab title strings, not a position.
     */
    public static final String BUNDLE_CURRENT_ITEM_STRING = "bundle_current_item";


    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;

    private ArrayList<String> mTitles;
    private OrderListPageAdapter mPageAdapter;

    /**
     * The empty default selects tab 0. It becomes null if the bundle lacks the key, which also
     * falls through to tab 0.
     */
    private String mCurrentItem = "";


    private TextView title_name;
    private FrameLayout r_head_layout;



    private void initData(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mCurrentItem = bundle.getString(BUNDLE_CURRENT_ITEM_STRING);
            }
        }

        // The order of these titles fixes the page indices that loadData uses: 0 is all, 1 is to
        // be paid, 5 is sales return.
        mTitles = new ArrayList<>();
        mTitles.add(getResources().getString(R.string.all));
        mTitles.add(getResources().getString(R.string.to_be_paid));
        mTitles.add(getResources().getString(R.string.to_be_received));
        mTitles.add(getResources().getString(R.string.finished));
        mTitles.add(getResources().getString(R.string.canceled));
        mTitles.add(getResources().getString(R.string.sales_return));
        // A new adapter is created on every call, so onNewIntent replaces the pager's adapter
        // instead of reusing it.
        mPageAdapter = new OrderListPageAdapter(getSupportFragmentManager(), mTitles);
    }

    private void initListener() {

    }

    private void initPagerView() {
        mViewPager.setAdapter(mPageAdapter);
        initTabLayoutView();
    }

    private void initTabLayoutView() {
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void initView() {

        title_name=(TextView)findViewById(R.id.title_name);
        r_head_layout=(FrameLayout)findViewById(R.id.r_head_layout);
        title_name.setText(getResources().getString(R.string.my_order));
        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTabLayout = (SlidingTabLayout) findViewById(R.id.stl_order_tab);
        mViewPager = (ViewPager) findViewById(R.id.vp_order_pager);
        initPagerView();
    }

    /**
     * Worked example: an extra equal to the to-be-paid title gives index 1. The to-be-received,
     * finished and canceled titles have no branch here, so they open tab 0.
     */
    private void loadData() {
        int itemIndex = 0;
        if (getResources().getString(R.string.all).equals(mCurrentItem)) {
            itemIndex = 0;
        } else if (getResources().getString(R.string.to_be_paid).equals(mCurrentItem)) {
            itemIndex = 1;
        } else if (getResources().getString(R.string.sales_return).equals(mCurrentItem)) {
            itemIndex = 5;
        }
        if (mViewPager != null) {
            mViewPager.setCurrentItem(itemIndex);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_order_list);


        initData(getIntent());

        initView();

        // Pads the header by the status-bar height so its content sits below the status bar, which
        // statusBarLightMode leaves visible over the layout.
        r_head_layout.setPadding(0,getStatusBarHeight(),0,0);
        initListener();

        loadData();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent's extras replace mCurrentItem, and the rest of the setup re-runs so the
        // requested tab is shown.
        initData(intent);

        initView();

        initListener();

        loadData();
    }

    @Override
    public void onRestart() {
        super.onRestart();

    }
}
