/*
 * Pages a fixed list of fragments with optional titles, set up so that only the current page's
 * fragment is resumed and the others stay at most started. Like the discovery pager it saves no
 * state and does nothing in destroyItem, so fragments stay in place between swipes.
 */
package com.obvolix.found.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a caller-supplied fragment list.
 */
public class NewFoundPageAdapter extends FragmentStatePagerAdapter {

    /**
     * Filled only by the three-argument constructor, which getPageTitle depends on.
     */
    private List<String> mTitles;
    private List<Fragment> mFragments;
    private int currentPos;


    public NewFoundPageAdapter(@NonNull FragmentManager fm, List<Fragment> mFragments) {
        // With this behavior, fragments off the current page are capped below the resumed state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // A null list is replaced with an empty one so the count is 0.
        this.mFragments = mFragments;
        if (mFragments == null) {
            this.mFragments = new ArrayList<>();
        }
    }

    public NewFoundPageAdapter(@NonNull FragmentManager fm, List<Fragment> mFragments, List<String> titles) {
        super(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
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
        // No saved state is returned to the pager.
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
}
