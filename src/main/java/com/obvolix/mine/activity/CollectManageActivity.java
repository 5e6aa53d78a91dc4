/*
 * Shows the user's saved items in three swipeable tabs of course, article and video lists, each a
 * fragment handed a type constant. The right title button toggles edit mode in the fragment on
 * screen. While editing, swiping is turned off and the button label changes. Selecting another
 * page, by swipe or by tab, goes through switchPage, which ends edit mode on the screen and in
 * every fragment. Video playback is released on pause, and back presses go to the video player
 * first.
 */
package com.obvolix.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.found.adapter.FoundPageAdapter;
import com.obvolix.mine.fragment.CollectArticleListFragment;
import com.obvolix.mine.fragment.CollectCourseListFragment;
import com.obvolix.mine.fragment.CollectVideoListFragment;
import com.obvolix.mine.presenter.CollectManagePresenter;
import com.obvolix.mine.view.CollectManageView;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.view.tab.FoundTitleBar;
import com.obvolix.view.tab.SlidingTabLayout;
import com.obvolix.view.viewpager.NoScrollViewPager;

import java.util.ArrayList;

/**
 * @Description: 收藏管理
 */
@Route(path = "/main/mine/collect")
public class CollectManageActivity extends MvpUtilActivity<CollectManagePresenter> implements CollectManageView {
    /**
     * bundle 参数
     */
    public static final String BUNDLE_COLLECT_TYPE_INT = "bundle_collect_type";

    /**
     * Each value is passed to the newInstance of the fragment of the matching kind, for example
     * 502 to CollectCourseListFragment.
     */
    public static final int BUNDLE_COLLECT_TYPE_ARTICLE = 500;
    public static final int BUNDLE_COLLECT_TYPE_VIDEO = 501;
    public static final int BUNDLE_COLLECT_TYPE_COURSE = 502;
    private TextView mTvTitleBarRight;
    private FoundTitleBar mFoundTitleBar;
    private NoScrollViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    private FoundPageAdapter mPageAdapter;
    /**
     * True while the fragment on screen is in edit mode. It drives both pager swiping and the
     * right title text, and it guards closeFragmentEdit.
     */
    private boolean isEdit;
    private ArrayList<Fragment> mFragments;
    private ArrayList<String> mTitles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);//黑色字体
        setContentView(R.layout.activity_mine_collect_manage);

        initData();
        initView();
    }

    private void initData() {
        // Titles and fragments are added in the same order, course, article, video, so index i of
        // each list describes the same tab.
        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();
        mTitles.add(getString(R.string.effort_search_course));
        mTitles.add(getString(R.string.article));
        mTitles.add(getString(R.string.video_title));
        mFragments.add(CollectCourseListFragment.newInstance(BUNDLE_COLLECT_TYPE_COURSE));
        mFragments.add(CollectArticleListFragment.newInstance(BUNDLE_COLLECT_TYPE_ARTICLE));
        mFragments.add(CollectVideoListFragment.newInstance(BUNDLE_COLLECT_TYPE_VIDEO));
        mPageAdapter = new FoundPageAdapter(getSupportFragmentManager(), mFragments, mTitles);
    }

    private void initView() {
        initTitleBar();
        initPagerView();
    }

    private void initPagerView() {
        mViewPager = findViewById(R.id.vp_collect_pager);
        mTabLayout = findViewById(R.id.stl_collect_tab);
        mViewPager.setAdapter(mPageAdapter);
        // Each pager callback is forwarded to the adapter, and a newly selected page also ends any
        // edit mode.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                mPageAdapter.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int i) {
                mPageAdapter.onPageSelected(i);
                switchPage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                mPageAdapter.onPageScrollStateChanged(i);
            }
        });
        initTabLayoutView();
    }

    private void initTabLayoutView() {
        // Attached after the pager has its adapter, so the tab layout can read the pages and
        // titles from it.
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // This and onPageSelected both call switchPage; if both fire for one switch, the
                // isEdit guard makes the second call do nothing.
                switchPage(i);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
    }

    private void initTitleBar() {
        mFoundTitleBar = findViewById(R.id.ftv_title_bar);
        mFoundTitleBar.setTitleText(getString(R.string.mine_collect))
                .setTitleTextColor(R.color.color_black)
                .setRightVisibility(FoundTitleBar.VISIBLE)
                .setRightTextVisibility(FoundTitleBar.VISIBLE)
                .setRightTitle(getString(R.string.edit_all))
                .setRightTitleColor(R.color.color_black)
                .setRightClick(this::onEditClick)
                .setLeftIcon(R.mipmap.back2)
                .setLeftClick(this::onBackClick);
        // Kept so that clickEdit and closeSelfEdit can change the button label later.
        mTvTitleBarRight = mFoundTitleBar.getRightText();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onEditClick(View view) {
        clickEdit();
    }

    /**
     * 点击编辑全部
     */
    private void clickEdit() {
        int currentItem = mViewPager.getCurrentItem();
        Fragment item = mPageAdapter.getItem(currentItem);
        // Reset first, so a page of none of the three types leaves edit mode off and swiping on.
        isEdit = false;
        if (item instanceof CollectArticleListFragment) {
            // The fragment's clickEdit toggles its own state and returns whether it is now
            // editing, which becomes this screen's state.
            isEdit = ((CollectArticleListFragment) item).clickEdit();
        } else if (item instanceof CollectVideoListFragment) {
            isEdit = ((CollectVideoListFragment) item).clickEdit();
        } else if (item instanceof CollectCourseListFragment) {
            isEdit = ((CollectCourseListFragment) item).clickEdit();
        }
        // After a tap that turns editing on, isEdit is true, swiping is off and the label reads
        // edit_success. When the fragment's next clickEdit returns false, all three are reversed.
        mViewPager.setScroll(!isEdit);
        mTvTitleBarRight.setText(isEdit ? getString(R.string.edit_success) : getText(R.string.edit_all));
    }

    /**
     * 关闭Fragment 的编辑
     */
    private void closeFragmentEdit() {
        // Acts only while in edit mode. It resets this screen, then calls closeEdit on the article,
        // video and course fragments.
        if (isEdit) {
            isEdit = false;
            // The loop covers every page, not just the one on screen, so a fragment left off
            // screen while editing is also reset.
            closeSelfEdit();
            int count = mPageAdapter.getCount();
            for (int i = 0; i < count; i++) {
                Fragment item = mPageAdapter.getItem(i);
                if (item instanceof CollectArticleListFragment) {
                    ((CollectArticleListFragment) item).closeEdit();
                } else if (item instanceof CollectVideoListFragment) {
                    ((CollectVideoListFragment) item).closeEdit();
                } else if (item instanceof CollectCourseListFragment) {
                    ((CollectCourseListFragment) item).closeEdit();
                }
            }
        }
    }

    /**
     * 关闭自身编辑
     */
    public void closeSelfEdit() {
        // Resets only this screen's flag, swiping and label, and never touches the fragments.
        isEdit = false;
        mViewPager.setScroll(true);
        mTvTitleBarRight.setText(getString(R.string.edit_all));
    }

    private void switchPage(int position) {
        closeFragmentEdit();
    }


    @Override
    public CollectManagePresenter createPresenter() {
        return new CollectManagePresenter(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every player when the screen pauses, so no video keeps playing while it is
        // hidden.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // A true result means the video player has handled the back press, so the screen stays
        // open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void getMessageFail(String errorMsg) {
        // Failures reported by the presenter are shown as a centered toast.
        toastShowCenter(errorMsg);
    }
}
