/*
 * Presents the user's puja list as two pager tabs whose titles come from string resources, with
 * the adapter supplying each page and the tab layout tied to the pager. The header is padded by
 * the status bar height and the close button finishes the screen.
 */
package com.obvolix.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.obvolix.R;
import com.obvolix.base.BaseActivity;
import com.obvolix.mine.adapter.MyPujaAdapter;
import com.obvolix.util.UltimateBarUtils;

public class MyPujaActivity extends BaseActivity {
    private ViewPager mViewPager;
    private MyPujaAdapter pujaAdapter;
    private XTabLayout mTabLayout;
    private XTabLayout.Tab one, two;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏黑色字体
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_my_puja);
        initViews();
    }

    private void initViews() {
        FrameLayout headLayout = findViewById(R.id.r_head_layout);
        headLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        TextView pujaTitle = findViewById(R.id.title_name);
        pujaTitle.setText(getString(R.string.my_puja));
        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // Array order sets tab order; the adapter receives the titles and builds the pages.
        String[] titles = new String[]{getString(R.string.collected), getString(R.string.have_to_attend)};
        pujaAdapter = new MyPujaAdapter(getSupportFragmentManager(), titles);
        mViewPager.setAdapter(pujaAdapter);
        mTabLayout = (XTabLayout) findViewById(R.id.tabLayout);
        // Must follow setAdapter so tabs are created from the adapter's pages.
        mTabLayout.setupWithViewPager(mViewPager);

        // getTabAt gives null for an index past the adapter's page count.
        one = mTabLayout.getTabAt(0);
        two = mTabLayout.getTabAt(1);
    }

}
