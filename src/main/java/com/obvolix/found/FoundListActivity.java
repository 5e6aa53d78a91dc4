/*
 * Hosts a list screen in one of two modes, "found" or "activity", chosen by an intent extra.
 * Category tabs sit in a horizontal RecyclerView and stay in step with a ViewPager of fragments.
 * onCreate runs initData, initView and loadData in that order, and loadData asks the presenter for
 * page data; the FoundListView callbacks refreshFoundCategoryData and showErrorView then either
 * rebuild the tabs and pages or show the empty layout. Publishing starts from the title bar
 * pop-up, which stores the chosen kind in type and triggers a user-info load; the decision is made
 * later, when a SavePersonInformationEvent arrives. EventBus events also hide or show the tab row
 * and jump to a category page.
 */
package com.obvolix.found;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.CommonMainTabBean;
import com.obvolix.bean.found.FoundCategoryBean;
import com.obvolix.database.UserManager;
import com.obvolix.dialog.CommonTipDialog;
import com.obvolix.event.FoundPageEvent;
import com.obvolix.event.MainTabEvent;
import com.obvolix.event.SavePersonInformationEvent;
import com.obvolix.found.activity.FoundPushArticleActivity;
import com.obvolix.found.activity.FoundVideoSelectActivity;
import com.obvolix.found.adapter.NewFoundPageAdapter;
import com.obvolix.found.fragment.FoundBuddhismActFragment;
import com.obvolix.found.fragment.FoundNewsListFragment;
import com.obvolix.found.fragment.NewFoundNewsListFragment;
import com.obvolix.found.presenter.FoundListPresenter;
import com.obvolix.found.view.FoundListView;
import com.obvolix.util.CertificationUtils;
import com.obvolix.util.ToastUtil;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.FoundRouteUtils;
import com.obvolix.view.pop.FoundPushPop;
import com.obvolix.view.recyclerview.decoration.SpacesItemHorizontalDecoration;
import com.obvolix.view.recyclerview.layoutmanager.CenterLayoutManager;
import com.obvolix.view.tab.CommonMainTabAdapter;
import com.obvolix.view.tab.CommonMainTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FoundListActivity extends MvpUtilActivity<FoundListPresenter>
        implements View.OnClickListener,
                   FoundListView
{
    
    /**
     * Extra key read in initData. If the extras bundle exists but lacks this key, getInt returns
     * 0, which matches neither page type, so the title bar takes its fallback branch.
     */
    public static final String BUNDLE_PAGE_TYPE_INT = "bundle_page_type";
    
    /**
     * Mode values are passed to the presenter, the search route and the fragments, and are
     * compared with FoundPageEvent.getPageType().
     */
    public static final int PAGE_TYPE_FOUND = 900;
    public static final int PAGE_TYPE_ACTIVITY = 901;
    
    private CertificationUtils certificationUtils;
    /**
     * Pending publish choice: 1 for article, 2 for video, 0 for none. The pop-up sets it and
     * updateUserInfo consumes it.
     */
    private int type;
    /**
     * Verification state copied from UserManager in updateUserInfo; only "0", "1", "2" and "3"
     * lead to an action.
     */
    private String verifiedState;
    /**
     * 控件
     */
    private CommonMainTitleBar mTitleBar;
    /**
     * Assigned only in PAGE_TYPE_FOUND mode, where it anchors the publish pop-up; the pop-up can
     * only be opened from that mode's right-icon click.
     */
    private LinearLayout mFoundTitleBarRight;
    private LinearLayout mLlContent;
    private RelativeLayout mPushPopup;
    private RecyclerView mTabLayout;
    private ViewPager mViewPager;
    private LinearLayout mLlEmptyLayout;
    private TextView mTvEmptyTitle;
    private TextView mBtnEmptyReload;
    /**
     * 列表
     */
    private ArrayList<CommonMainTabBean> mTabList;
    /**
     * mTabList, mFragments and mCategoryList are index-aligned. They are cleared and refilled
     * together in refreshFoundCategoryData, so a tab position, a pager position and a category
     * index always name the same entry.
     */
    private ArrayList<Fragment> mFragments;
    private ArrayList<FoundCategoryBean.ListBean> mCategoryList;
    /**
     * 适配器
     */
    private NewFoundPageAdapter mPageAdapter;
    private CommonMainTabAdapter mTabAdapter;
    private CenterLayoutManager mTabLayoutManager;
    /**
     * 弹框
     */
    private FoundPushPop mFoundPushPop;
    private CommonTipDialog mTipDialog;
    /**
     * 参数
     */
    private int mPageType = PAGE_TYPE_FOUND;
    /**
     * Tab row height in pixels, measured on the first hide and then reused; 0 means not yet known.
     */
    private int mTabHeight = 0;
    
    public static Intent getFoundPageIntent(Context context)
    {
        return getIntent(context, PAGE_TYPE_FOUND);
    }
    
    public static Intent getActivityPageIntent(Context context)
    {
        return getIntent(context, PAGE_TYPE_ACTIVITY);
    }
    
    /**
     * Both public factories go through this method, so the page type is always set explicitly.
     */
    private static Intent getIntent(Context context, int pageType)
    {
        Intent intent = new Intent(context, FoundListActivity.class);
        intent.putExtra(BUNDLE_PAGE_TYPE_INT, pageType);
        return intent;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_found_list);
        // initData must run first because initTitleBar reads mPageType and the tab adapter is
        // built on mTabList; loadData comes last, once the views it fills exist.
        initData();
        initView();
        loadData();
    }
    
    @Override
    public void onBackPressed()
    {
        // JZ返回监听
        if (Jzvd.backPress())
        {
            return;
        }
        super.onBackPressed();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        // Stops every video player whenever the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }
    
    @Override
    public void onDestroy()
    {
        // Pairs with the register call in initData, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    
    @Override
    public FoundListPresenter createPresenter()
    {
        return new FoundListPresenter(this, this);
    }
    
    private void initData()
    {
        EventBus.getDefault().register(this);
    
        Intent intent = getIntent();
        if (intent != null)
        {
            Bundle extras = intent.getExtras();
            if (extras != null)
            {
                // With no intent or no extras, mPageType keeps its PAGE_TYPE_FOUND default.
                mPageType = extras.getInt(BUNDLE_PAGE_TYPE_INT);
            }
        }
        mTabList = new ArrayList<>();
        mFragments = new ArrayList<>();
        mCategoryList = new ArrayList<>();
    }
    
    private void initView()
    {
        // Title
        initTitleBar();
        
        mLlContent = findViewById(R.id.ll_content);
        mPushPopup = findViewById(R.id.rl_found_category);
        mViewPager = findViewById(R.id.vp_found_pager);
        mTabLayout = findViewById(R.id.rv_tab);
        mLlEmptyLayout = findViewById(R.id.layout_empty);
        mTvEmptyTitle = findViewById(R.id.tv_empty_title);
        mBtnEmptyReload = findViewById(R.id.btn_reload);
        mPushPopup.setOnClickListener(this);
        mBtnEmptyReload.setOnClickListener(this);
        initTabLayoutView();
    }
    
    private void initTitleBar()
    {
        mTitleBar = findViewById(R.id.mtb_title_bar);
        mTitleBar.setLeftVisibility(View.VISIBLE)
                 .setLeftIconVisibility(View.GONE)
                 .setBottomLineVisibility(View.GONE)
                 .centerSearch()
                 .setLlSearchClick(new View.OnClickListener()
                 {
                     @Override
                     public void onClick(View v)
                     {
                         // The search target follows the current page type.
                         FoundRouteUtils.startFoundSearchActByType(FoundListActivity.this, mPageType);
                     }
                 });
        // Only the found mode gets the add icon and the publish pop-up; activity mode and any
        // unknown type hide the right icon.
        if (mPageType == PAGE_TYPE_FOUND)
        {
            mFoundTitleBarRight = mTitleBar.getLlRightLayout();
            mTitleBar.setRightIconVisibility(View.VISIBLE)
                     .setLeftText(StringUtils.getString(R.string.tab_found))
                     .setRightIcon(R.mipmap.ic_found_add)
                     .setRightClick(new View.OnClickListener()
                     {
                         @Override
                         public void onClick(View v)
                         {
                             openPushPopupWindow();
                         }
                     });
        }
        else if (mPageType == PAGE_TYPE_ACTIVITY)
        {
            mTitleBar.setLeftText(StringUtils.getString(R.string.tab_activity))
                     .setRightIconVisibility(View.INVISIBLE);
        }
        else
        {
            mTitleBar.setRightIconVisibility(View.INVISIBLE);
        }
    }
    
    private void initTabLayoutView()
    {
        mTabLayoutManager = new CenterLayoutManager(this);
        mTabLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mTabLayout.setLayoutManager(mTabLayoutManager);
        // Horizontal spacing between tabs, with edge values set in dp and converted to pixels.
        mTabLayout.addItemDecoration(new SpacesItemHorizontalDecoration(SizeUtils.dp2px(7), SizeUtils.dp2px(0), SizeUtils.dp2px(16)));
        // The adapter holds this same mTabList instance, so refilling the list and calling
        // notifyDataSetChanged updates the tabs.
        mTabAdapter = new CommonMainTabAdapter(this, mTabList);
        mTabAdapter.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position)
            {
                if (mTabList == null)
                {
                    return;
                }
                if (position >= 0 && position < mTabList.size())
                {
                    CommonMainTabBean mainTabBean = mTabList.get(position);
                    // Tapping the tab that is already selected scrolls its page back to the top.
                    // Tapping any other tab moves the pager, whose listener then updates the
                    // checked flags through switchPage.
                    if (mainTabBean.isCheck())
                    {
                        // 回到顶部
                        backTop(position);
                    }
                    else
                    {
                        mViewPager.setCurrentItem(position);
                    }
                }
            }
        });
        mTabLayout.setAdapter(mTabAdapter);
    }
    
    private void loadData()
    {
        // Marks the player's Wi-Fi tip as already shown before any page loads.
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true;
        mvpPresenter.initPageData(mPageType);
        mvpPresenter.loadPageData();
    }
    
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.rl_found_category)
        {
            openCategory();
        }
        else if (id == R.id.btn_reload)
        {
            // Hides the empty layout before reloading; a new failure shows it again through
            // showErrorView.
            mLlEmptyLayout.setVisibility(View.GONE);
            mvpPresenter.loadPageData();
        }
    }
    
    /**
     * 打开栏目
     */
    private void openCategory()
    {
        // Category management only shows a toast here.
        toastShow("打开频道分类管理");
    }
    
    /**
     * 打开发布窗口
     */
    private void openPushPopupWindow()
    {
        // The pop-up and its listener are created once and reused on later opens.
        if (mFoundPushPop == null)
        {
            mFoundPushPop = new FoundPushPop(this, new FoundPushPop.FoundPushPopListener()
            {
                @Override
                public void openArticle()
                {
                    mFoundPushPop.dismiss();
                    // Records the choice before the user-info load, because updateUserInfo decides
                    // what to open based on this value.
                    type = 1;
                    getVerifiedStates();
                }
                
                @Override
                public void openVideo()
                {
                    mFoundPushPop.dismiss();
                    type = 2;
                    getVerifiedStates();
                }
            });
        }
        mFoundPushPop.setBackgroundColor(ColorUtils.getColor(android.R.color.transparent));
        mFoundPushPop.setAlignBackground(false);
        // Anchored under the title bar's right layout, with a transparent background and no
        // background alignment.
        mFoundPushPop.showPopupWindow(mFoundTitleBarRight);
    }
    
    public void getVerifiedStates()
    {
        // Only starts a user-info load; the outcome is handled in updateUserInfo.
        UserManager.loadUserInfo(FoundListActivity.this);
    }
    
    private void switchPage(int position)
    {
        if (mTabList == null)
        {
            return;
        }
        // Out-of-range positions are ignored.
        if (position < 0 || position >= mTabList.size())
        {
            return;
        }
        // 释放视频
        Jzvd.releaseAllVideos();
        CommonMainTabBean mainTabBean = mTabList.get(position);
        for (CommonMainTabBean bean : mTabList)
        {
            bean.setCheck(false);
        }
        // Exactly one tab is checked after this, then the tab row scrolls to bring it into view.
        mainTabBean.setCheck(true);
        mTabAdapter.notifyDataSetChanged();
        mTabLayout.smoothScrollToPosition(position);
    }
    
    private void backTop(int position)
    {
        // Only FoundNewsListFragment and FoundBuddhismActFragment are told to scroll back; any
        // other fragment is left as it is.
        Fragment fragment = mPageAdapter.getItem(position);
        if (fragment != null)
        {
            if (fragment instanceof FoundNewsListFragment)
            {
                ((FoundNewsListFragment) fragment).backTop();
            }
            else if (fragment instanceof FoundBuddhismActFragment)
            {
                ((FoundBuddhismActFragment) fragment).backTop();
            }
        }
    }
    
    /**
     * 初始化pager
     */
    private void initPagerView()
    {
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
    
            }
    
            @Override
            public void onPageSelected(int position)
            {
                // Page selection, from a swipe or from setCurrentItem, drives the tab highlight.
                switchPage(position);
            }
    
            @Override
            public void onPageScrollStateChanged(int state)
            {
    
            }
        });
    }
    
    @Override
    public void refreshFoundCategoryData(FoundCategoryBean foundCategoryBean)
    {
        mLlEmptyLayout.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        // If getData() returns null, the old tabs and pages stay, but the pager is still made
        // visible.
        List<FoundCategoryBean.ListBean> categoryBeans = foundCategoryBean.getData();
        List<String> strings = new ArrayList<>();
        if (categoryBeans != null)
        {
            mCategoryList.clear();
            mTabList.clear();
            mFragments.clear();
            mCategoryList.addAll(categoryBeans);
            for (FoundCategoryBean.ListBean bean : categoryBeans)
            {
                strings.add(bean.getName());
                mTabList.add(new CommonMainTabBean(bean));
                // 特殊处理佛事活动
                if (mPageType == PAGE_TYPE_ACTIVITY && bean.getId() == -1)
                {
                    mFragments.add(new FoundBuddhismActFragment());
                }
                else
                {
                    mFragments.add(NewFoundNewsListFragment.newInstance(mPageType, bean));
                }
            }
            // A new adapter is built on each refresh, over the rebuilt fragment list and the tab
            // names.
            mPageAdapter = new NewFoundPageAdapter(getSupportFragmentManager(), mFragments, strings);
            if (mTabList.size() > 0)
            {
                // The first tab is checked to match the pager, which starts at page 0 after
                // setAdapter.
                mTabList.get(0).setCheck(true);
            }
            initPagerView();
            mTabAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void showErrorView(String msg)
    {
        // The error message replaces the pager; btn_reload leads back to loadPageData.
        mLlEmptyLayout.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        mTvEmptyTitle.setText(msg);
    }
    
    /**
     * 显示一个提醒弹框
     * @param msg 提示语
     */
    public void showTipDialog(String msg, View.OnClickListener clickListener)
    {
        if (mTipDialog == null)
        {
            // The dialog and its button listener are fixed on the first call; later calls change
            // only the title.
            mTipDialog = new CommonTipDialog(this);
            mTipDialog.setBtnSubmit("确定", clickListener);
        }
        mTipDialog.setTitle(msg)
                  .show();
    }
    
    @Override
    public void getMessageFail(String message)
    {
        toastShow(message);
    }
    
    /*****************************************
     ********************* 消息 ***************
     ******************************************/
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tabAnimate(MainTabEvent event)
    {
        if (event == null)
        {
            return;
        }
        // Only events with tab type 1 move this screen's tab row.
        if (event.getTabType() == 1)
        {
            if (event.isHide())
            {
                // 隐藏Tab
                hideTab();
            }
            else
            {
                // 显示Tab
                showTab();
            }
        }
    }
    
    private void hideTab()
    {
        if (mTabHeight == 0)
        {
            // Measures the tab row once from the first tab's title view. If no tab or title view
            // exists yet, the fallback below applies.
            if (mTabAdapter != null && mTabAdapter.getItemCount() > 0)
            {
                int[] outLocation = new int[2];
                View tabTitle = mTabAdapter.getViewByPosition(0, R.id.tv_title);
                if (tabTitle != null)
                {
                    tabTitle.getLocationInWindow(outLocation);
                    int[] layoutLocation = new int[2];
                    mTabLayout.getLocationInWindow(layoutLocation);
                    // Height is the title's top minus the tab row's top, minus 13dp. For example,
                    // a title at y=400 and a row at y=300 with 13dp = 39px give 400 - 300 - 39 =
                    // 61px.
                    mTabHeight = outLocation[1] - layoutLocation[1] - SizeUtils.dp2px(13);
                }
            }
        }
        // If the measurement is still 0, because nothing could be measured or the offsets cancel
        // out, 72dp is used instead.
        if (mTabHeight == 0)
        {
            mTabHeight = SizeUtils.dp2px(72);
        }
        // Slides the whole content up by the tab height over 300ms; showTab slides it back to 0.
        mLlContent.animate()
                  .translationY(-mTabHeight)
                  .setDuration(300)
                  .start();
    }
    
    private void showTab()
    {
        mLlContent.animate()
                  .translationY(0)
                  .setDuration(300)
                  .start();
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchPage(FoundPageEvent event)
    {
        if (event == null)
        {
            return;
        }
        // Events for the other page type are ignored.
        if (event.getPageType() == mPageType)
        {
            int filedId = event.getFiledId();
            for (int i = 0; i < mCategoryList.size(); i++)
            {
                // Finds the category with the event's id; its index is also the pager index
                // because the lists are aligned. If no id matches, nothing changes.
                if (filedId == mCategoryList.get(i).getId())
                {
                    mViewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }
    
    /** 完善信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(SavePersonInformationEvent event)
    {
        if (event == null)
        {
            return;
        }
        // Reads the current verification state fresh on each event.
        verifiedState = UserManager.getVerifiedState();

        // Takes the pending choice and clears it, so a later SavePersonInformationEvent with no
        // new pop-up choice opens nothing.
        int pickedType = type;
        type = 0;
        if (pickedType == 1)
        {
            // "1" opens the article publisher, "2" shows the in-progress toast, "0" and "3" show
            // the certification prompt with different messages, and any other value does nothing.
            if ("1".equals(verifiedState))
            {
                Intent intent = new Intent(this, FoundPushArticleActivity.class);
                startActivity(intent);
            }
            else if ("2".equals(verifiedState))
            {
                ToastUtil.showToastCenter(getResources().getString(R.string.certification_in_progress));
            }
            else if ("0".equals(verifiedState))
            {
                certificationUtils = new CertificationUtils(this,getString(R.string.tips_no_authentication));
                certificationUtils.show();
            }
            else if ("3".equals(verifiedState))
            {
                certificationUtils = new CertificationUtils(this,getString(R.string.verified_fail));
                certificationUtils.show();
            }
        } else if (pickedType == 2)
        {
            // The same state mapping as for articles, except that "1" opens the video selection
            // page.
            if ("1".equals(verifiedState))
            {
                Intent intent = new Intent(this, FoundVideoSelectActivity.class);
                startActivity(intent);
            }
            else if ("2".equals(verifiedState))
            {
                ToastUtil.showToastCenter(getResources().getString(R.string.certification_in_progress));
            }
            else if ("0".equals(verifiedState))
            {
                certificationUtils = new CertificationUtils(this,getString(R.string.tips_no_authentication));
                certificationUtils.show();
            }
            else if ("3".equals(verifiedState))
            {
                certificationUtils = new CertificationUtils(this,getString(R.string.verified_fail));
                certificationUtils.show();
            }
        }
    }
}
