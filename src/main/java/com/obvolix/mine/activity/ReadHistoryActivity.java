/*
 * Shows reading history on two pages, articles and videos, each held by its own fragment in a
 * pager with a tab strip. The title bar's right text toggles edit mode on the fragment currently
 * shown, and swiping between pages is disabled while editing. Any page change, from a swipe or a
 * tab tap, ends edit mode on this activity and on every fragment. Video playback is released when
 * the activity pauses, and back presses go to the player first.
 */
package com.obvolix.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.found.adapter.FoundPageAdapter;
import com.obvolix.mine.fragment.ReadHistoryArticleListFragment;
import com.obvolix.mine.fragment.ReadHistoryVideoListFragment;
import com.obvolix.mine.presenter.CollectManagePresenter;
import com.obvolix.mine.view.CollectManageView;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.view.tab.FoundTitleBar;
import com.obvolix.view.tab.SlidingTabLayout;
import com.obvolix.view.viewpager.NoScrollViewPager;

import java.util.ArrayList;

@Route(path = "/main/mine/readHistory")
public class ReadHistoryActivity extends MvpUtilActivity<CollectManagePresenter> implements CollectManageView {
    /**
     * The two type codes are passed to the fragments' newInstance calls in initData.
     */
    public static final String BUNDLE_READ_TYPE_INT = "bundle_read_type";
    public static final int BUNDLE_READ_TYPE_ARTICLE = 500;
    public static final int BUNDLE_READ_TYPE_VIDEO = 501;

    private RecyclerView mRvArticleList;
    private SmartRefreshLayout mSmartRefreshLayout;
    private NoScrollViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    private FoundPageAdapter mPageAdapter;
    private ArrayList<String> mTitles;
    private ArrayList<Fragment> mFragments;
    private FoundTitleBar mFoundTitleBar;
    private TextView mTvTitleBarRight;
    /**
     * 当前页面位置
     */
    private int mCurrentPagePos;
    /**
     * 是否是编辑状态，true为编辑状态，false为查看状态
     */
    private boolean isEdit;

    /**
     * Title bar右侧按钮的点击事件
     */
    private void onEditClick(View v) {
        clickEdit();
    }

    /**
     * Title bar返回键的点击事件
     */
    private void onBackClick(View v) {
        finish();
    }

    /**
     * 切换当前子Fragment的编辑状态
     */
    private void clickEdit() {
        // The fragment decides the new state: its clickEdit returns whether it is now editing, and
        // isEdit mirrors that. A fragment of any other type leaves edit mode off.
        int currentItem = mViewPager.getCurrentItem();
        Fragment fragment = mPageAdapter.getItem(currentItem);
        if (fragment instanceof ReadHistoryArticleListFragment) {
            isEdit = ((ReadHistoryArticleListFragment) fragment).clickEdit();
        } else if (fragment instanceof ReadHistoryVideoListFragment) {
            isEdit = ((ReadHistoryVideoListFragment) fragment).clickEdit();
        } else {
            isEdit = false;
        }
        // Paging is blocked while editing, so the user cannot swipe away from the list being
        // edited.
        mViewPager.setScroll(!isEdit);

        // The label reads edit_success while editing and edit_all otherwise.
        if (isEdit) {
            mTvTitleBarRight.setText(getString(R.string.edit_success));
        } else {
            mTvTitleBarRight.setText(getString(R.string.edit_all));
        }
    }

    /**
     * 关闭子Fragment编辑状态
     */
    private void closeFragmentEdit() {
        // switchPage can be reached from both the tab listener and the page listener. This guard
        // makes a repeated call do nothing once edit mode is already off.
        if (!isEdit) {
            return;
        }
        isEdit = false;
        // 关闭自己编辑状态
        closeSelfEdit();
        // Every fragment is closed, not only the current one, so none keeps a stale editing state.
        int count = mPageAdapter.getCount();
        for (int i = 0; i < count; i++) {
            Fragment fragment = mPageAdapter.getItem(i);
            if (fragment instanceof ReadHistoryArticleListFragment) {
                ((ReadHistoryArticleListFragment) fragment).closeEdit();
            } else if (fragment instanceof ReadHistoryVideoListFragment) {
                ((ReadHistoryVideoListFragment) fragment).closeEdit();
            }
        }
    }

    /**
     * Titles and fragments are added in the same order, so index 0 is articles and index 1 is
     * videos. mPageAdapter must exist before initPagerView sets it on the pager.
     */
    private void initData() {
        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();

        mTitles.add(getString(R.string.article));
        mTitles.add(getString(R.string.video_title));

        mFragments.add(ReadHistoryArticleListFragment.newInstance(BUNDLE_READ_TYPE_ARTICLE));
        mFragments.add(ReadHistoryVideoListFragment.newInstance(BUNDLE_READ_TYPE_VIDEO));

        mPageAdapter = new FoundPageAdapter(getSupportFragmentManager(), mFragments, mTitles);
    }

    private void initPagerView() {
        mViewPager = findViewById(R.id.vp_collect_pager);
        mTabLayout = findViewById(R.id.stl_collect_tab);

        mViewPager.setAdapter(mPageAdapter);
        // Forwards every scroll event to the adapter, and on a new selection it also ends edit
        // mode.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPageAdapter.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mPageAdapter.onPageSelected(position);
                switchPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mPageAdapter.onPageScrollStateChanged(state);
            }
        });
        initTabLayoutView();
    }

    private void initTabLayoutView() {
        // Binding the tab strip to the pager keeps tabs and pages in step.
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switchPage(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void initTitleBar() {
        mFoundTitleBar = findViewById(R.id.ftv_title_bar);
        mFoundTitleBar
                .setTitleText(getString(R.string.mine_read))
                .setTitleTextColor(R.color.color_black)
                .setRightVisibility(View.VISIBLE)
                .setRightTextVisibility(View.VISIBLE)
                .setRightTitle(getString(R.string.edit_all))
                .setRightTitleColor(R.color.color_black)
                .setRightClick(this::onEditClick)
                .setLeftIcon(R.mipmap.back2)
                .setLeftClick(this::onBackClick);
        // Cached so clickEdit and closeSelfEdit can change the label. initView builds the title
        // bar before the pager, so this field is set before any page-change callback.
        mTvTitleBarRight = mFoundTitleBar.getRightText();
    }

    private void initView() {
        initTitleBar();
        initPagerView();
    }

    /**
     * 切换页面
     *
     * @param pagePos 页面位置
     */
    private void switchPage(int pagePos) {
        closeFragmentEdit();
    }

    /**
     * Releases every Jzvd player when the screen pauses, so video does not keep playing in the
     * background.
     */
    @Override
    public void onPause() {
        super.onPause();
        // 释放播放
        Jzvd.releaseAllVideos();
    }

    /**
     * 关闭自己编辑状态
     */
    public void closeSelfEdit() {
        // Resets only this activity's flag, label and paging; the fragments' own edit states are
        // not touched here.
        isEdit = false;
        mViewPager.setScroll(true);
        mTvTitleBarRight.setText(getString(R.string.edit_all));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_mine_collect_manage);
        initData();
        initView();
    }

    @Override
    public CollectManagePresenter createPresenter() {
        return new CollectManagePresenter(this);
    }

    @Override
    public void getMessageFail(String errorMessage) {
        toastShowCenter(errorMessage);
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player consumed the press, for example to leave
        // full screen, and the activity then stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
