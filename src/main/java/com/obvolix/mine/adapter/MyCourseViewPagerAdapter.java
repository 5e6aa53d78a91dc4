/*
 * Pager adapter over a caller-owned list of course fragments; getItem and getPageTitle both index
 * that list, so its order sets page order and tab titles.
 */
package com.obvolix.mine.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obvolix.mine.fragment.MyCourseFragment;

import java.util.List;

/**
 * 我的课程的分页，页签标题取自各 fragment 的 title
 */
public class MyCourseViewPagerAdapter extends FragmentPagerAdapter {

    private List<MyCourseFragment> fragments;

    public MyCourseViewPagerAdapter(@NonNull FragmentManager fm, List<MyCourseFragment> fragments) {
        // Only the visible page is resumed; off-screen pages stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }
}
