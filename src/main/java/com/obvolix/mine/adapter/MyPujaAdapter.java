/*
 * Pages two puja fragments in a ViewPager, with tab labels taken from the titles array. Pages that
 * go off screen are kept rather than torn down.
 */
package com.obvolix.mine.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obvolix.mine.fragment.MyPujaFragmentCollectFragment;
import com.obvolix.mine.fragment.MyPujaFragmentReportFragment;

public class MyPujaAdapter extends FragmentPagerAdapter {

    private String[] mTitles;

    public MyPujaAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        mTitles =titles;
    }

    /**
     * Does not call super, so FragmentPagerAdapter never detaches the fragment. Its view and state
     * stay in place when the user swipes away from it.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // 页面不销毁
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    /**
     * Position 1 is the report fragment, and every other position, including 0, is the collect
     * fragment.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (position == 1) {
            fragment = new MyPujaFragmentReportFragment();
        } else {
            fragment = new MyPujaFragmentCollectFragment();
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

}
