/*
 * Supplies a tab pager with one order list fragment per title: the title list fixes the page count
 * and tab labels, and each position from 0 to 5 maps to a fixed argument for the list fragment.
 * Pages are kept rather than torn down.
 */
package com.obvolix.effort.effortorder.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obvolix.effort.effortorder.fragment.OrderListListFragment;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class OrderListPageAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> mTitles;

    public OrderListPageAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        mTitles = titles;
    }

    @NotNull
    @Override
    public Fragment getItem(int i) {
        // Positions map to arguments 0, 1, 3, 5, 6 and -1 in order, so position 2 builds a list
        // with 3, not 2.
        switch (i){
            case 0:
                return OrderListListFragment.newInstance(0);
            case 1:
                return OrderListListFragment.newInstance(1);
            case 2:
                return OrderListListFragment.newInstance(3);
            case 3:
                return OrderListListFragment.newInstance(5);
            case 4:
                return OrderListListFragment.newInstance(6);
            case 5:
                return OrderListListFragment.newInstance(-1);
        }
        // Any position outside 0 to 5 gets the same list as position 0.
        return OrderListListFragment.newInstance(0);
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return mTitles.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        //不做super.destroyItem(container, position, object)的操作，防止fragment被回收
    }

}
