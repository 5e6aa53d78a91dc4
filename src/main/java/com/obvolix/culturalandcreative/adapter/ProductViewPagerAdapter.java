/*
 * Serves a fixed list of product-list fragments to a ViewPager, one per category, and titles each
 * tab from its fragment.
 */
package com.obvolix.culturalandcreative.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obvolix.culturalandcreative.fragment.ProductListFragment;

import java.util.List;

/**
 * 分类商品列表的分页，每个分类一页，页签标题为分类名称
 */
public class ProductViewPagerAdapter extends FragmentPagerAdapter {

    private List<ProductListFragment> fragments;

    public ProductViewPagerAdapter(@NonNull FragmentManager fm, List<ProductListFragment> fragments) {
        // Only the visible page is resumed; the other pages stay at STARTED.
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
        // A null list counts as zero pages, so the pager asks getItem and getPageTitle for no
        // index at all.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }
}
