/*
 * Builds the order screen: six tab titles come from string resources and go to a pager adapter on
 * the child fragment manager, and the sliding tab bar is bound to that pager. Setup runs inside
 * view creation in a fixed order, because the adapter must exist before the pager takes it, and
 * the pager must have its adapter before the tab bar reads it.
 */
package com.obvolix.effort.effortorder.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.obvolix.R;
import com.obvolix.base.BaseView;
import com.obvolix.base.MvpFragment;
import com.obvolix.effort.effortorder.adapter.OrderListPageAdapter;
import com.obvolix.effort.effortorder.presenter.OrderListPresenter;
import com.obvolix.view.tab.SlidingTabLayout;

import java.util.ArrayList;

public class CourseOrderListFragment extends MvpFragment<OrderListPresenter> implements BaseView {

    private View view;

    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;

    private ArrayList<String> mTitles;
    private OrderListPageAdapter mPageAdapter;

    @Override
    public OrderListPresenter createPresenter() {
        return null;
    }

    @Override
    public void getMessageFail(String s) {
        toastShowCenter(s);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_effort_course_order_list, container, false);
        // initData must run first, because initView hands mPageAdapter to the pager and it would
        // otherwise be null.
        initData();
        initView();
        initListener();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    /**
     * The six titles set the page count, so they must stay in step with the six positions the
     * adapter maps; a seventh title would get the default list.
     */
    private void initData() {
        mTitles = new ArrayList<>();
        mTitles.add(getString(R.string.all));
        mTitles.add(getString(R.string.to_be_paid));
        mTitles.add(getString(R.string.to_be_received));
        mTitles.add(getString(R.string.finished));
        mTitles.add(getString(R.string.canceled));
        mTitles.add(getString(R.string.sales_return));

        // The child fragment manager keeps the page fragments nested in this fragment's lifecycle.
        mPageAdapter = new OrderListPageAdapter(getChildFragmentManager(), mTitles);
    }

    private void initView() {
        mTabLayout = view.findViewById(R.id.stl_order_tab);
        mViewPager = view.findViewById(R.id.vp_order_pager);
        initPagerView();
    }

    private void initPagerView() {
        mViewPager.setAdapter(mPageAdapter);
        initTabLayoutView();
    }

    private void initTabLayoutView() {
        // Runs after the adapter is set so the tab bar can build one tab per page title.
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void initListener() {

    }

    private void loadData() {

    }
}
