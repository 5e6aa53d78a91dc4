/*
 * Shows a paged list of categories for either the found page type or the activity page type,
 * chosen by an intent extra. The presenter is asked for that type's categories, and each category
 * becomes a tab and a fragment in a ViewPager. Until the categories arrive, the pager holds one
 * activity fragment. Tab taps, pager swipes and FoundPageEvent posts all end in the pager's
 * current item, and onPageSelected keeps the tab check marks in step. Video playback is released
 * on page switches and on pause, and the publish actions depend on the user's verification state.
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
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.obvolix.found.activity.FoundPushArticleActivity;
import com.obvolix.found.activity.FoundVideoSelectActivity;
import com.obvolix.found.adapter.FoundPageAdapter;
import com.obvolix.found.fragment.FoundBuddhismActFragment;
import com.obvolix.found.fragment.FoundNewsListFragment;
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

/**
 * 发现频道列表页面
 * 发现
 * 活动
 */
public class BuddhismListActivity extends MvpUtilActivity<FoundListPresenter> implements View.OnClickListener, FoundListView {
    // 页面类型 发现
    public static final int PAGE_TYPE_FOUND = 900;
    // 页面类型 活动
    public static final int PAGE_TYPE_ACTIVITY = 901;
    /**
     * Key of the int extra that initData reads. If the extras exist but lack this key,
     * Bundle.getInt returns 0, which matches neither page type constant.
     */
    public static final String BUNDLE_PAGE_TYPE_INT = "bundle_page_type";

    /**
     * Kept only when the intent carries no extras at all.
     */
    private int mPageType = PAGE_TYPE_FOUND;
    /**
     * mTabList, mFragments and mCategoryList are cleared and refilled together in
     * refreshFoundCategoryData, so index i in each refers to the same category and the same pager
     * position.
     */
    private ArrayList<CommonMainTabBean> mTabList;
    private ArrayList<Fragment> mFragments;
    private ArrayList<FoundCategoryBean.ListBean> mCategoryList;
    /**
     * Replaced by a new instance on every category refresh; backTop looks fragments up through
     * whichever instance is current.
     */
    private FoundPageAdapter mPageAdapter;
    private CommonMainTabAdapter mTabAdapter;

    private CommonTipDialog mTipDialog;
    private CommonMainTitleBar mTitleBar;
    private RelativeLayout mPushPopup;
    private LinearLayout mFoundTitleBarRight;
    private TextView mBtnEmptyReload;
    private TextView mTvEmptyTitle;
    private LinearLayout mLlEmptyLayout;
    private RecyclerView mTabLayout;
    private CenterLayoutManager mTabLayoutManager;
    private ViewPager mViewPager;
    private FoundPushPop mFoundPushPop;
    private CertificationUtils certificationUtils;

    public static Intent getFoundPageIntent(Context context) {
        return getIntent(context, PAGE_TYPE_FOUND);
    }

    public static Intent getActivityPageIntent(Context context) {
        return getIntent(context, PAGE_TYPE_ACTIVITY);
    }

    /**
     * Both public factories go through this, so the page type always travels under the same extra
     * key.
     */
    private static Intent getIntent(Context context, int pageType) {
        Intent intent = new Intent(context, BuddhismListActivity.class);
        intent.putExtra(BUNDLE_PAGE_TYPE_INT, pageType);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_buddhism_list);
        // initData must run first because initView builds the tab adapter around mTabList.
        // loadData comes last because it sets the adapter on the ViewPager that initView looks up.
        initData();
        initView();
        loadData();
    }

    private void initData() {
        // Registration is needed for the @Subscribe switchPage(FoundPageEvent) handler and is
        // undone in onDestroy.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mPageType = bundle.getInt(BUNDLE_PAGE_TYPE_INT);
            }
        }
        mTabList = new ArrayList<>();
        mFragments = new ArrayList<>();
        mCategoryList = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no event is delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any video still playing when the activity leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        initTitleBar();
        mPushPopup = findViewById(R.id.rl_found_category);
        mViewPager = findViewById(R.id.vp_found_pager);
        mTabLayout = findViewById(R.id.rv_tab);
        // The tab strip starts hidden, but its adapter still holds the check state that switchPage
        // updates.
        mTabLayout.setVisibility(View.GONE);
        initTabLayoutView();

        // 空数据页面
        mLlEmptyLayout = findViewById(R.id.layout_empty);
        mTvEmptyTitle = findViewById(R.id.tv_empty_title);
        mBtnEmptyReload = findViewById(R.id.btn_reload);
        mPushPopup.setOnClickListener(this);
        mBtnEmptyReload.setOnClickListener(this);
    }


    private void initTitleBar() {
        mTitleBar = findViewById(R.id.mtb_title_bar);
        mTitleBar
                .setLeftVisibility(View.VISIBLE)
                .setLeftIconVisibility(View.GONE)
                .setBottomLineVisibility(View.GONE)
                .centerSearch()
                .setLlSearchClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The search screen opens for the current page type, so found and activity
                        // pages search separately.
                        FoundRouteUtils.startFoundSearchActByType(BuddhismListActivity.this, mPageType);
                    }
                });
        // The left title is the activity tab string for both page types.
        mTitleBar
                .setLeftText(StringUtils.getString(R.string.tab_activity))
                .setRightIconVisibility(View.INVISIBLE);
    }


    private void initTabLayoutView() {
        mTabLayoutManager = new CenterLayoutManager(this);
        mTabLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTabLayout.setLayoutManager(mTabLayoutManager);
        // The spacing values are given in dp and converted to pixels for the current screen
        // density.
        mTabLayout.addItemDecoration(new SpacesItemHorizontalDecoration(SizeUtils.dp2px(12), SizeUtils.dp2px(0), SizeUtils.dp2px(16)));
        mTabAdapter = new CommonMainTabAdapter(this, mTabList);
        mTabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (mTabList == null) {
                    return;
                }
                // Rejects a stale position left over after the tab list was rebuilt.
                if (position < 0 || position >= mTabList.size()) {
                    return;
                }
                CommonMainTabBean tabBean = mTabList.get(position);

                // Tapping the tab that is already selected scrolls its page back to the top. Any
                // other tab changes the pager page, and onPageSelected then moves the check mark.
                if (tabBean.isCheck()) {
                    backTop(position);
                } else {
                    mViewPager.setCurrentItem(position);
                }
            }
        });
        mTabLayout.setAdapter(mTabAdapter);
    }

    private void initPagerView() {
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Goes to the private switchPage(int), not to the EventBus overload with the same
                // name.
                switchPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void loadData() {
        // The presenter reports back through refreshFoundCategoryData on success or showErrorView
        // on failure.
        mvpPresenter.initPageData(mPageType);
        // This single activity page fills the pager until a category list replaces it.
        mFragments.add(new FoundBuddhismActFragment());
        ArrayList<String> titleList = new ArrayList<>();
        titleList.add(getString(R.string.tab_activity));
        mPageAdapter = new FoundPageAdapter(getSupportFragmentManager(), mFragments, titleList);
        initPagerView();
    }


    @Override
    public FoundListPresenter createPresenter() {
        // The activity is passed both as the context and as the FoundListView that receives the
        // results.
        return new FoundListPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_reload) {
            // The empty layout is hidden before reloading. If the reload fails, showErrorView
            // makes it visible again.
            mLlEmptyLayout.setVisibility(View.GONE);
            mvpPresenter.loadPageData();
        } else if (id == R.id.rl_found_category) {
            openCategory();
        }
    }

    @Override
    public void getMessageFail(String strMsg) {
        toastShow(strMsg);
    }

    @Override
    public void refreshFoundCategoryData(FoundCategoryBean beanInfo) {
        mLlEmptyLayout.setVisibility(View.GONE);
        // A null list leaves the current tabs and pages unchanged. The empty layout still stays
        // hidden.
        List<FoundCategoryBean.ListBean> list = beanInfo.getData();
        List<String> titleList = new ArrayList<>();
        if (list != null) {
            // All three lists are cleared together so their indices stay aligned with the new
            // category order.
            mCategoryList.clear();
            mTabList.clear();
            mFragments.clear();
            mCategoryList.addAll(list);
            for (FoundCategoryBean.ListBean bean : list) {
                titleList.add(bean.getName());
                mTabList.add(new CommonMainTabBean(bean));
                // Example: on the activity page, a category with id -1 gets the activity fragment.
                // Any other id, or id -1 on the found page, gets a news list fragment built from
                // that category.
                if (mPageType == PAGE_TYPE_ACTIVITY && bean.getId() == -1) {
                    mFragments.add(new FoundBuddhismActFragment());
                } else {
                    mFragments.add(FoundNewsListFragment.newInstance(mPageType, bean));
                }
            }
            // A fresh adapter is built over the refilled lists instead of notifying the old one.
            mPageAdapter = new FoundPageAdapter(getSupportFragmentManager(), mFragments, titleList);
            if (mTabList.size() > 0) {
                // Marks the first tab as checked to match the pager's first page. An empty list
                // leaves no tab checked.
                mTabList.get(0).setCheck(true);
            }
            // Attaches the new adapter to the pager.
            initPagerView();
            mTabAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showErrorView(String errorMsg) {
        // The presenter's error message becomes the empty-page title. The reload button calls
        // loadPageData again.
        mLlEmptyLayout.setVisibility(View.VISIBLE);
        mTvEmptyTitle.setText(errorMsg);
    }

    // 发现频道分类点击事件
    private void openCategory() {
        // Only shows a toast; no category screen opens.
        toastShow("打开频道分类管理");
    }

    /**
     * Maps the stored verification state to a yes/no answer for publishing. "1" returns true. "2"
     * shows a toast and returns false. "0" or "3" opens the certification prompt with the matching
     * message and returns false. Any other value, including null, returns false with no message.
     */
    public boolean getVerifiedStates() {
        // 认证状态：0未认证，1认证通过，2认证中，3认证失败
        String verifiedState = UserManager.getVerifiedState();
        if ("1".equals(verifiedState)) {
            return true;
        } else if ("2".equals(verifiedState)) {
            //认证中
            ToastUtil.showToastCenter(getResources().getString(R.string.certification_in_progress));
            return false;
        } else if ("0".equals(verifiedState)) {
            //未认证
            certificationUtils = new CertificationUtils(this, getString(R.string.tips_no_authentication));
            certificationUtils.show();
            return false;

        } else if ("3".equals(verifiedState)) {
            //认证失败
            certificationUtils = new CertificationUtils(this, getString(R.string.verified_fail));
            certificationUtils.show();
        }
        return false;
    }

    // 打开发布弹框
    private void openPushPopupWindow() {
        UserManager.getVerifiedState();
        // The popup and its listener are built once and reused on later opens.
        if (mFoundPushPop == null) {
            mFoundPushPop = new FoundPushPop(this, new FoundPushPop.FoundPushPopListener() {
                @Override
                public void openVideo() {
                    // The popup is dismissed before the verification check, so it closes even when
                    // publishing is blocked.
                    mFoundPushPop.dismiss();
                    // 跳转到视频上传页面
                    if (!getVerifiedStates()) {
                        return;
                    }
                    startActivity(new Intent(BuddhismListActivity.this, FoundVideoSelectActivity.class));
                }

                @Override
                public void openArticle() {
                    mFoundPushPop.dismiss();
                    // 跳转到文章上传页面
                    if (!getVerifiedStates()) {
                        return;
                    }
                    startActivity(new Intent(BuddhismListActivity.this, FoundPushArticleActivity.class));
                }
            });
        }
        // Makes the popup background transparent.
        mFoundPushPop.setBackgroundColor(ColorUtils.getColor(android.R.color.transparent));
        mFoundPushPop.setAlignBackground(false);
        // 在指定View处弹出
        mFoundPushPop.showPopupWindow(mFoundTitleBarRight);
    }

    public void showTipDialog(String title, View.OnClickListener submitListener) {
        // The submit listener is attached only when the dialog is first created. Later calls
        // change the title but keep the first listener.
        if (mTipDialog == null) {
            mTipDialog = new CommonTipDialog(this);
            mTipDialog.setBtnSubmit("确定", submitListener);
        }
        mTipDialog.setTitle(title).show();
    }


    /**
     * Delivered on the main thread because the handler changes the ViewPager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchPage(FoundPageEvent event) {
        if (event == null) {
            return;
        }
        // An event aimed at the other page type is ignored.
        if (event.getPageType() != mPageType) {
            return;
        }
        // Example: with category ids [5, 8, 12] and filedId 8, the pager moves to item 1. An id
        // not found in the list leaves the page unchanged.
        int filedId = event.getFiledId();
        for (int i = 0; i < mCategoryList.size(); i++) {
            if (filedId == mCategoryList.get(i).getId()) {
                mViewPager.setCurrentItem(i);
                return;
            }
        }
    }

    /**
     * Runs on every page selection, whether it came from a swipe, a tab tap or an event.
     */
    private void switchPage(int position) {
        if (mTabList == null) {
            return;
        }
        if (position < 0 || position >= mTabList.size()) {
            return;
        }
        // Releases video from the page being left.
        Jzvd.releaseAllVideos();
        CommonMainTabBean tabBean = mTabList.get(position);
        //修改选择的标签
        for (CommonMainTabBean item : mTabList) {
            item.setCheck(false);
        }
        tabBean.setCheck(true);
        // Redraws the tabs and then scrolls the strip to the selected tab.
        mTabAdapter.notifyDataSetChanged();
        //滚动到指定item
        mTabLayout.smoothScrollToPosition(position);
    }

    private void backTop(int position) {
        // Asks the current adapter for the fragment at this position. Only the two known fragment
        // types respond; any other fragment is ignored.
        Fragment fragment = mPageAdapter.getItem(position);
        if (fragment != null) {
            if (fragment instanceof FoundNewsListFragment) {
                ((FoundNewsListFragment) fragment).backTop();
            } else if (fragment instanceof FoundBuddhismActFragment) {
                ((FoundBuddhismActFragment) fragment).backTop();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The video player gets the back press first. The activity closes only when the player
        // does not consume it.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
