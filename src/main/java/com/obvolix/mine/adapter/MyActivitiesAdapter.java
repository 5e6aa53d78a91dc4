/*
 * Supplies one ActivityListFragment per title to a ViewPager. The pager's page count and tab
 * labels both come from the titles array.
 */
package com.obvolix.mine.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obvolix.mine.fragment.ActivityListFragment;

public class MyActivitiesAdapter extends FragmentPagerAdapter {

    private String[] mTitles;

    public MyActivitiesAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        mTitles =titles;
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    /**
     * Position 1 gets a fragment built with 2, and every other position gets one built with 1.
     * With three titles, positions 0 and 2 would therefore both get the value 1.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (position == 1) {
            fragment = new ActivityListFragment(2);
        } else {
            fragment = new ActivityListFragment(1);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

}
