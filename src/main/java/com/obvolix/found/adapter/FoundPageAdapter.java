/*
 * Pages the discovery fragments from a fixed list and also listens for page changes, stopping
 * every playing video when the user moves to a different page. It does its video release only once
 * it is registered as the ViewPager's page change listener. No state is saved, and pages are not
 * torn down by destroyItem, so fragments are kept between swipes.
 */
package com.obvolix.found.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现 页面适配器，切换页面时释放视频
 */
public class FoundPageAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Set only by the three-argument constructor; getPageTitle reads it, so titles need that
     * constructor.
     */
    private List<String> mTitles;
    private List<Fragment> mFragments;
    /**
     * Last selected page; starts at 0 so the first selection of page 0 releases nothing.
     */
    private int currentPos;


    public FoundPageAdapter(@NonNull FragmentManager fm, List<Fragment> mFragments) {
        super(fm);
        // A null list is swapped for an empty one so getCount returns 0.
        this.mFragments = mFragments;
        if (mFragments == null) {
            this.mFragments = new ArrayList<>();
        }
    }

    public FoundPageAdapter(@NonNull FragmentManager fm, List<Fragment> mFragments, List<String> titles) {
        super(fm);
        this.mFragments = mFragments;
        this.mTitles = titles;
        if (mFragments == null) {
            this.mFragments = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        // Returning null means the pager has no page state to restore.
        return null;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Releases only on a real page change, e.g. going from 0 to 1 stops the video, while
        // reselecting 1 does not.
        if (currentPos != position) {
            Jzvd.releaseAllVideos();
        }
        currentPos = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
