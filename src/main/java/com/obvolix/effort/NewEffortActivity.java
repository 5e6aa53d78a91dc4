/*
 * Hosts five fragments in a ViewPager under a horizontal RecyclerView tab strip, and keeps the
 * strip and the pager in step. onCreate sets the layout, then initViews registers with EventBus
 * and builds the title bar, tab data and pager, and only then does loadData ask the presenter for
 * effort level data. A tab click moves the pager, and the pager's onPageSelected calls switchPage,
 * which moves the check flag held on the mTabList beans. EventBus handlers slide the content
 * container up or down, pass a chosen city to the institutions fragment and save it, and jump to a
 * requested page. Registration happens in initViews and is undone in onDestroy.
 */
package com.obvolix.effort;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.CommonMainTabBean;
import com.obvolix.effort.adapter.NewEffortAdapter;
import com.obvolix.effort.course.MartialArtsFragment;
import com.obvolix.effort.eventregistration.EventRegistrationFragment;
import com.obvolix.effort.listofinstitutions.ListOfInstitutionsFragment;
import com.obvolix.effort.listofinstitutions.bean.CityBeanCallback;
import com.obvolix.effort.present.EffortPresenter;
import com.obvolix.effort.segment.NewSegmentFragment;
import com.obvolix.effort.segmentqualityintroduction.SegmentQualityIntroductionFragment;
import com.obvolix.event.MainTabEvent;
import com.obvolix.event.PageSwitchEvent;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.view.recyclerview.decoration.SpacesItemHorizontalDecoration;
import com.obvolix.view.recyclerview.layoutmanager.CenterLayoutManager;
import com.obvolix.view.tab.CommonMainTabAdapter;
import com.obvolix.view.tab.CommonMainTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewEffortActivity extends MvpUtilActivity<EffortPresenter> {
    private CommonMainTitleBar topHead;
    private LinearLayout mLlContent;
    private RecyclerView mTabLayout;
    private ViewPager viewPager;
    private CommonMainTabAdapter mTabAdapter;
    private ArrayList<CommonMainTabBean> mTabList;
    /**
     * mTitle, mImg and mCheckedImg are parallel arrays: index i in each describes one tab. Their
     * order must match the fragment order in initViews, because a tab's position is used directly
     * as the pager position.
     */
    private String[] mTitle;
    private int[] mImg;
    private int[] mCheckedImg;
    private CenterLayoutManager mTabLayoutManager;
    private NewEffortAdapter adapter;

    /**
     * mPosition and source hold the index and title of the last item picked in the title bar's
     * pull-down. They start as 0 and the course-search string, and they are passed on when the
     * search bar is clicked.
     */
    private int mPosition = 0;
    private String source;

    private void onSearchClick(View v) {
        ActivitySkipUtils.gotoSearchEffortActivity(source, mPosition);
    }

    /**
     * Saves the last chosen city name and id so the choice outlasts this screen.
     */
    private SharePrefsHelper sharePrefsHelper = new SharePrefsHelper();

    @Override
    public EffortPresenter createPresenter() {
        return new EffortPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_effort);
        initViews();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the register call in initViews. Without it the bus would keep delivering events
        // to this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 0 means not yet measured. hideTab fills it in once and reuses it afterwards.
     */
    private int mTabHeight = 0;//topTabLayout 的高度

    /**
     * Only events with tab type 2 are handled. isHide decides whether the content slides up or
     * returns to place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tabAnimate(MainTabEvent event) {
        if (event == null) {
            return;
        }
        if (event.getTabType() == 2) {//功夫
            if (event.isHide()) {
                hideTab();
            } else {
                showTab();
            }
        }
    }

    /**
     * Measures the strip height once, as the first tab title's window y minus the RecyclerView's
     * window y minus 13dp. For example, a title at 300px and the list at 200px on a density-3
     * screen give 300 - 200 - 39 = 61px.
     */
    private void hideTab() {
        if (mTabHeight == 0 && mTabAdapter != null && mTabAdapter.getItemCount() > 0) {
            //获取topTabLayout的高度
            int[] mTabLocations = new int[2];
            View view = mTabAdapter.getViewByPosition(0, R.id.tv_title);
            if (view != null) {
                view.getLocationInWindow(mTabLocations);
                int[] mRvLocations = new int[2];
                mTabLayout.getLocationInWindow(mRvLocations);
                //子view距离父view的实际距离 = 子view.top - 父view.top -子view.paddingBottom
                mTabHeight = mTabLocations[1] - mRvLocations[1] - SizeUtils.dp2px(13);
            }
        }
        // Falls back to 72dp when the first tab view is not laid out yet, or when the measurement
        // gives exactly 0.
        if (mTabHeight == 0) {
            mTabHeight = SizeUtils.dp2px(72);
        }
        // Moves the whole content container up by the strip height over 300 ms, which slides the
        // strip out of view.
        mLlContent.animate()
                .translationY(-mTabHeight)
                .setDuration(300)
                .start();
    }

    /**
     * Brings the container back to translation 0. Because translation is not cumulative, repeated
     * calls have no extra effect.
     */
    private void showTab() {
        mLlContent.animate()
                .translationY(0)
                .setDuration(300)
                .start();
    }

    private void loadData() {
        mvpPresenter.loadEffortLevelData();
    }


    private void initViews() {
        // Registers before the views are looked up, so every @Subscribe handler in this class
        // becomes active from this point.
        EventBus.getDefault().register(this);
        // This default title feeds both the search hint and the search target until a pull-down
        // item is chosen.
        source = getString(R.string.effort_search_course);
        topHead = (CommonMainTitleBar) findViewById(R.id.top_head);
        mLlContent = (LinearLayout) findViewById(R.id.ll_content);
        mTabLayout = (RecyclerView) findViewById(R.id.rv_tab);
        viewPager = findViewById(R.id.viewPager);
        // The hint is built once from source at setup, so a later pull-down choice updates source
        // and mPosition but leaves the hint text unchanged.
        topHead.setLeftVisibility(View.VISIBLE)
                .setLeftText(getString(R.string.tab_effort))
                .setLeftIconVisibility(View.GONE)
                .setBottomLineVisibility(View.GONE)
                .pullDownSearch()
                .setTitleBarListener(new CommonMainTitleBar.CommonMainTitleBarListener() {
                    @Override
                    public void clickPopItem(int index, String title) {
                        source = title;
                        mPosition = index;
                    }
                })
                .setLlSearchClick(this::onSearchClick)
                .setRightIconVisibility(View.VISIBLE)
                .setRightIcon(R.mipmap.ic_scan)
                .setRightClick(view -> {
                    ActivitySkipUtils.gotoScanAct();
                })
                .setSearchEditTextHint(StringUtils.getString(R.string.search) + source);

        // The tabs, in order 0 to 4, line up with the five fragments added below.
        mTitle = new String[]{getString(R.string.section_quality), getString(R.string.yiwu_huiyou),
                getString(R.string.martial_arts), getString(R.string.institutions_list), getString(R.string.duan_pin_zhi_introduce)};
        mImg = new int[]{R.mipmap.ic_effort_main_default, R.mipmap.ic_effort_act_default, R.mipmap.ic_effort_course_default,
                R.mipmap.ic_effort_org_default, R.mipmap.ic_effort_intro_default};
        mCheckedImg = new int[]{R.mipmap.ic_effort_main_checked, R.mipmap.ic_effort_act_checked, R.mipmap.ic_effort_course_checked,
                R.mipmap.ic_effort_org_checked, R.mipmap.ic_effort_intro_checked};
        // Must run after the three arrays are filled, because it reads them, and after viewPager
        // is found, because it attaches a page listener to it.
        initTabLayoutView();
        List<Fragment> fragments = new ArrayList<>();
        // The fragment order defines the page indices. Index 3 must stay
        // ListOfInstitutionsFragment, because EventCityCallback casts item 3 to that type.
        fragments.add(new NewSegmentFragment());
        fragments.add(new EventRegistrationFragment());
        fragments.add(new MartialArtsFragment());
        fragments.add(new ListOfInstitutionsFragment());
        fragments.add(new SegmentQualityIntroductionFragment());
        adapter = new NewEffortAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }


    /**
     * 初始化
     */
    private void initTabLayoutView() {
        // Only the first tab starts checked, which matches the pager's first page, 0.
        mTabList = new ArrayList<>();
        // If mTitle is null, the tab list stays empty and the strip shows nothing.
        if (mTitle != null) {
            for (int i = 0; i < mTitle.length; i++) {
                CommonMainTabBean mainTabBean = new CommonMainTabBean(mImg[i], mCheckedImg[i], mTitle[i]);
                if (i == 0) {
                    mainTabBean.setCheck(true);
                }
                mTabList.add(mainTabBean);
            }
        }

        mTabLayoutManager = new CenterLayoutManager(this);
        mTabLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTabLayout.setLayoutManager(mTabLayoutManager);
        mTabLayout.addItemDecoration(new SpacesItemHorizontalDecoration(SizeUtils.dp2px(12), SizeUtils.dp2px(0), SizeUtils.dp2px(16)));
        mTabAdapter = new CommonMainTabAdapter(this, mTabList);
        // A click only moves the pager, and only when the tab is not already checked. The check
        // flag itself changes later in switchPage, through onPageSelected.
        mTabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (mTabList == null) {
                    return;
                }
                if (position >= 0 && position < mTabList.size()) {
                    if (!mTabList.get(position).isCheck()) {
                        viewPager.setCurrentItem(position);
                    }
                }
            }
        });
        mTabLayout.setAdapter(mTabAdapter);
        // Only onPageSelected does any work, so swipes, tab clicks and PageSwitch events all end
        // up in switchPage.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switchPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Clears every check flag, marks the selected bean, then rebinds the whole strip, because two
     * tabs change at once. Finally it scrolls the strip toward the selected tab.
     */
    private void switchPage(int position) {
        if (mTabList == null) {
            return;
        }
        // A position outside the tab list is ignored and changes nothing.
        if (position >= 0 && position < mTabList.size()) {
            CommonMainTabBean currentSelectBean = mTabList.get(position);
            for (CommonMainTabBean cmtb : mTabList) {
                cmtb.setCheck(false);
            }
            currentSelectBean.setCheck(true);
            mTabAdapter.notifyDataSetChanged();
            mTabLayout.smoothScrollToPosition(position);
        }
    }

    //接收选择城市返回的参数后传递给对应Fragment
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventCityCallback(CityBeanCallback cityBeanCallback) {
        if (cityBeanCallback.getCityName() != null) {
            if (adapter != null) {
                ListOfInstitutionsFragment instance = (ListOfInstitutionsFragment) adapter.getItem(3);
                instance.updateCity(cityBeanCallback.getCityName(), cityBeanCallback.getCityId());
            }
            sharePrefsHelper.putString("cityName", cityBeanCallback.getCityName());
            sharePrefsHelper.putString("cityId", String.valueOf(cityBeanCallback.getCityId()));
        }
    }

    /**
     * Moving the pager here fires onPageSelected, so the tab strip follows without extra code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PageSwitch(PageSwitchEvent pageSwitchEvent) {
        if (pageSwitchEvent.isWhetherToSwitch()) {
            viewPager.setCurrentItem(pageSwitchEvent.getPageNum());
        }
    }

}
