/*
 * Shows the user's courses as two pager tabs, each a MyCourseFragment built with a title and a
 * numeric kind, 1 for the first tab and 2 for the second. The presenter is created through
 * createPresenter and only its failure callback is used here, showing a toast. The status bar
 * height used to pad the header comes from the override at the end of the class.
 */
package com.obvolix.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.mine.adapter.MyCourseViewPagerAdapter;
import com.obvolix.mine.fragment.MyCourseFragment;
import com.obvolix.mine.presenter.MyCoursePresenter;
import com.obvolix.mine.view.MyCourseView;
import com.obvolix.util.UltimateBarUtils;

import java.util.ArrayList;

@Route(path = "/main/mine/myCourse")
public class MyCourseActivity extends MvpUtilActivity<MyCoursePresenter> implements MyCourseView {
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private TextView tvTitleName;
    private FrameLayout flHeadLayout;
    private MyCourseViewPagerAdapter adapter;
    /**
     * Page list handed to the adapter; its order is the tab order.
     */
    private ArrayList<MyCourseFragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏黑色字体
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_my_course);
        initView();
    }

    private void initView() {
        flHeadLayout = (FrameLayout)findViewById(R.id.r_head_layout);
        flHeadLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabLayout = (XTabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tvTitleName = findViewById(R.id.title_name);
        tvTitleName.setText(getString(R.string.mine_course));
        //初始化各fragment
        fragments.add(new MyCourseFragment(getString(R.string.watch_history), 1));
        fragments.add(new MyCourseFragment(getString(R.string.purchased_videos), 2));
        adapter = new MyCourseViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Tabs are linked after the adapter is set so they take its pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public MyCoursePresenter createPresenter() {
        return new MyCoursePresenter(this);
    }

    @Override
    public void getMessageFail(String msg) {
        toastShow(msg);
    }

    @Override
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status bar dimension by name; getIdentifier returns 0 when it is
        // not found, which leaves the result at 0 and so adds no header padding.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
