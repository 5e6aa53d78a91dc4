/*
 * Hosts a two-tab pager of the user's activities whose titles come from string resources. The
 * adapter receives the titles and supplies the pages, and the tab layout is tied to the pager so
 * tab taps and swipes stay in step.
 */
package com.obvolix.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.obvolix.R;
import com.obvolix.base.BaseActivity;
import com.obvolix.mine.adapter.MyActivitiesAdapter;
import com.obvolix.util.UltimateBarUtils;

public class MyActivitiesActivity extends BaseActivity {
    private ViewPager mViewPager;
    private MyActivitiesAdapter activityAdapter;
    private XTabLayout mTabLayout;
    private XTabLayout.Tab one, two;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏黑色字体
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_my_activitys);
        initViews();

    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Pads the toolbar by the status bar height so its content clears the status bar.
        toolbar.setPadding(0, getStatusBarHeight(), 0, 0);
        TextView title = findViewById(R.id.title_name);
        title.setText(getString(R.string.mine_activity));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        String[] titles = new String[]{getString(R.string.gave_to_sign_up), getString(R.string.have_to_attend)};
        // The array order is the tab order, so index 0 is the first tab's title.
        activityAdapter = new MyActivitiesAdapter(getSupportFragmentManager(), titles);
        mViewPager.setAdapter(activityAdapter);
        mTabLayout = (XTabLayout) findViewById(R.id.tabLayout);
        // Called after setAdapter so the tabs are built from the adapter's pages and titles.
        mTabLayout.setupWithViewPager(mViewPager);

        // Holds the two tabs created by setupWithViewPager; getTabAt returns null if the adapter
        // supplies fewer pages.
        one = mTabLayout.getTabAt(0);
        two = mTabLayout.getTabAt(1);
    }

}
