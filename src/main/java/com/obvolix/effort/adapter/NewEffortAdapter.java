/*
 * Serves a fixed list of fragments to a ViewPager, letting only the visible page reach the resumed
 * state and keeping pages that scroll out of range instead of detaching them.
 */
package com.obvolix.effort.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class NewEffortAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;

    public NewEffortAdapter(@NonNull FragmentManager fm, List<Fragment> fragmentList) {
        // With this behavior, fragments that are not the current page are held at STARTED rather
        // than RESUMED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    /**
     * Leaving this empty means FragmentPagerAdapter never detaches a page, so every page visited
     * stays attached with its view.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //不调用super，防止标签页销毁
    }
}
