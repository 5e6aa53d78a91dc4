/*
 * An activity that shows a horizontal tab strip above a ViewPager of list pages, in either the
 * found mode or the activity mode chosen by an intent extra. onCreate reads the mode, builds the
 * views, then asks the presenter to load the categories; createPresenter hands this activity to
 * the presenter as its FoundListView. refreshFoundCategoryData rebuilds mCategoryList, mTabList
 * and mFragments side by side, so one index names the same category, tab and page in all three.
 * Page changes set the tab check marks through switchPage, while tapping a tab either moves the
 * pager or scrolls the open page to the top. In found mode a title-bar button opens a menu whose
 * choice is kept in type until a SavePersonInformationEvent opens the matching publish screen or a
 * verification prompt.
 */
package com.obvolix.found;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.obvolix.view.tab.CommonMainTitleBar;
import com.obvolix.view.tab.NewCommonMainTabAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创作页面列表
 * 包括：
 * 1，发现-列表页
 * 2，活动推荐列表页：活动页
 */
public class AgainFoundListActivity extends MvpUtilActivity<FoundListPresenter> implements View.OnClickListener, FoundListView {


    // <editor-fold defaultstate="collapsed" desc="相关常量定义">
    /**
     * 参数：页面类型
     */
    public static final String BUNDLE_PAGE_TYPE_INT = "bundle_page_type";

    /**
     * 页面类型：发现-资讯列表
     */
    public static final int PAGE_TYPE_FOUND = 900;

    /**
     * 页面类型：活动，推荐列表
     */
    public static final int PAGE_TYPE_ACTIVITY = 901;


    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="数据定义">


    /**
     * 当前页面类型
     */
    private int mPageType = PAGE_TYPE_FOUND;

    /**
     * 用于显示标签的数据集合
     */
    private ArrayList<CommonMainTabBean> mTabList;

    /**
     * 提示弹框对象
     */
    private CommonTipDialog mTipDialog;

    /**
     * Tab列表项目的RecyclerView的LayoutManager布局管理对象
     */
    private CenterLayoutManager mTabLayoutManager;

    /**
     * Fragment子页面数据集合
     */
    private ArrayList<Fragment> mFragments;

    /**
     * 当前Tab标签内容数据集合
     */
    private ArrayList<FoundCategoryBean.ListBean> mCategoryList;

    /**
     * 页面适配器
     */
    private NewFoundPageAdapter mPageAdapter;

    /**
     * Tab列表适配器对象
     */
    private NewCommonMainTabAdapter mTabAdapter;

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="控件定义">

    /**
     * 自定的TitleBar标题栏：公共
     */
    private CommonMainTitleBar mTitleBar;

    /**
     * 标题栏右侧布局
     */
    private LinearLayout mFoundTitleBarRight;


    /**
     * 创作编辑-更多弹出菜单
     */
    private FoundPushPop mFoundPushPop;

    /**
     * 内容布局
     */
    private LinearLayout mLlContent;

    /**
     * 标签分页控件
     */
    private ViewPager mViewPager;

    /**
     * Tab标签列表的RecyclerView控件
     */
    private RecyclerView mTabLayout;


    /**
     * 空数据布局（无网络）
     */
    private LinearLayout mLlEmptyLayout;

    /**
     * 空数据布局-提示文本
     */
    private TextView mTvEmptyTitle;


    /**
     * 空数据布局-重新加载按钮
     */
    private TextView mBtnEmptyReload;


    // </editor-fold>


    public static Intent getActivityPageIntent(Context context) {
        // Activity mode; only here can a category with id -1 get a FoundBuddhismActFragment
        // instead of a news list page.
        return getIntent(context, PAGE_TYPE_ACTIVITY);
    }

    public static Intent getFoundPageIntent(Context context) {
        // Found mode; only this mode gives the title bar its add button and publish menu.
        return getIntent(context, PAGE_TYPE_FOUND);
    }

    private static Intent getIntent(Context context, int pageType) {
        Intent intent = new Intent(context, AgainFoundListActivity.class);
        // initData reads this extra back into mPageType, which selects the title bar, the
        // presenter's data and the page types.
        intent.putExtra(BUNDLE_PAGE_TYPE_INT, pageType);
        return intent;
    }


    // <editor-fold defaultstate="collapsed" desc="生命周期方法">

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters: initData sets mPageType and creates the lists before initView,
        // because initTitleBar branches on the mode and the tab adapter wraps mTabList. loadData
        // runs last, so results land in views that already exist.
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_again_found_list);

        initData();

        initView();

        loadData();

    }


    @Override
    public void onDestroy() {
        // Balances the register call in initData, so the bus drops this instance once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();

        // Stops every player when the screen leaves the foreground, so no video keeps playing in
        // the background.
        Jzvd.releaseAllVideos();
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // When the player library handles the back press itself, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="初始化方法">


    /**
     * 初始化数据
     */
    private void initData() {

        // Registered before the first load, so FoundPageEvent and SavePersonInformationEvent reach
        // this screen for as long as it lives.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Bundle.getInt gives 0 when the key is absent. Extras without this key therefore
                // set mPageType to 0, which is neither mode, so the title bar takes its last
                // branch and only events with page type 0 match.
                mPageType = bundle.getInt(BUNDLE_PAGE_TYPE_INT);
            }
        }

        // The tab adapter keeps a reference to mTabList, so each later refresh clears and refills
        // these lists instead of replacing them.
        mTabList = new ArrayList<>();
        mFragments = new ArrayList<>();
        mCategoryList = new ArrayList<>();

    }

    /**
     * 初始化视图
     */
    private void initView() {

        initTitleBar();

        mLlContent = findViewById(R.id.ll_content);
        mViewPager = findViewById(R.id.vp_found_pager);
        mTabLayout = findViewById(R.id.rv_tab);

        // 空数据布局，无网络等
        mLlEmptyLayout = findViewById(R.id.layout_empty);
        mTvEmptyTitle = findViewById(R.id.tv_empty_title);
        mBtnEmptyReload = findViewById(R.id.btn_reload);
        // Only this button is routed to onClick, the retry handler for the empty layout.
        mBtnEmptyReload.setOnClickListener(this);

        initTabLayoutView();

    }

    /**
     * 初始化自定的标题栏
     */
    private void initTitleBar() {
        mTitleBar = findViewById(R.id.mtb_title_bar);
        mTitleBar.setLeftVisibility(View.VISIBLE).setLeftIconVisibility(View.GONE)
                .setBottomLineVisibility(View.GONE)
                .centerSearch()
                .setLlSearchClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Search opens for the current mode, so each mode searches its own
                        // content.
                        FoundRouteUtils.startFoundSearchActByType(AgainFoundListActivity.this, mPageType);
                    }
                });
        if (mPageType == PAGE_TYPE_FOUND) {
            // mFoundTitleBarRight is set only in found mode. It anchors the publish menu, which
            // can be opened only from the button set here.
            mFoundTitleBarRight = mTitleBar.getLlRightLayout();

            mTitleBar.setRightIconVisibility(View.VISIBLE)
                    .setLeftText(StringUtils.getString(R.string.tab_found))
                    .setRightIcon(R.mipmap.ic_found_add)
                    .setRightClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 打开更多弹出菜单
                            openPushPopupWindow();
                        }
                    });
        } else if (mPageType == PAGE_TYPE_ACTIVITY) {
            mTitleBar.setLeftText(StringUtils.getString(R.string.tab_activity))
                    .setRightIconVisibility(View.INVISIBLE);
        } else {
            mTitleBar.setRightIconVisibility(View.INVISIBLE);
        }

    }

    /**
     * 初始化Tab标签的列表项目的视图
     */
    private void initTabLayoutView() {
        // 采用水平分布管理器
        mTabLayoutManager = new CenterLayoutManager(this);
        mTabLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // Tabs scroll sideways. smoothScrollToPosition in switchPage goes through this
        // CenterLayoutManager.
        mTabLayout.setLayoutManager(mTabLayoutManager);

        // 设置间隔
        mTabLayout.addItemDecoration(new SpacesItemHorizontalDecoration(SizeUtils.dp2px(7), SizeUtils.dp2px(0), SizeUtils.dp2px(16)));

        // 创建Adapter，并指定数据集合
        mTabAdapter = new NewCommonMainTabAdapter(mTabList);
        // 设置条目点击的监听
        mTabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The position is checked against mTabList, so a tap that arrives while the list
                // is being cleared does nothing.
                if (mTabList == null) {
                    return;
                }
                if (position >= 0 && position < mTabList.size()) {
                    // 如果是已选中状态，进行滚到顶部
                    if (mTabList.get(position).isCheck()) {
                        // A second tap on the checked tab scrolls its page to the top. A tap on
                        // another tab only moves the pager, and onPageSelected then calls
                        // switchPage to move the check mark.
                        backTop(position);
                    } else {
                        // 切换页面
                        mViewPager.setCurrentItem(position);
                    }
                }
            }
        });

        // The adapter shows mTabList in place, so each notifyDataSetChanged redraws the current
        // contents of that shared list.
        mTabLayout.setAdapter(mTabAdapter);
    }

    /**
     * 处理开始加载数据
     */
    private void loadData() {
        // Sets a static flag of the player library, which affects every Jzvd player in the
        // process, before any page can start a video.
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true;

        // The mode goes to the presenter once, before the first load. The reload button later
        // calls loadPageData alone, which reuses that mode.
        mvpPresenter.initPageData(mPageType);
        mvpPresenter.loadPageData();
    }

    /**
     * 打开更多弹框
     */
    private void openPushPopupWindow() {

        // The popup is built once and reused. Each menu choice sets type and reloads the user's
        // verification state; updateUserInfo then opens the screen through getVerifiedStates,
        // which both branch on type.
        if (mFoundPushPop == null) {
            // Built on the first open and reused. Each choice closes the menu, stores type and
            // reloads user info; updateUserInfo reads type when the SavePersonInformationEvent
            // arrives.
            mFoundPushPop = new FoundPushPop(this, new FoundPushPop.FoundPushPopListener() {
                @Override
                public void openArticle() {
                    mFoundPushPop.dismiss();
                    // 打开创作-资讯新增
                    type = 1;
                    // type must be set before loadUserInfo, since the event handler branches on
                    // it.
                    UserManager.loadUserInfo(AgainFoundListActivity.this);
                }

                @Override
                public void openVideo() {
                    mFoundPushPop.dismiss();
                    // 打开创作-视频新增
                    type = 2;
                    UserManager.loadUserInfo(AgainFoundListActivity.this);
                }
            });
        }
        // 设置透明背景
        mFoundPushPop.setBackgroundColor(ColorUtils.getColor(android.R.color.transparent));
        // The menu is shown below mFoundTitleBarRight, the right layout of the title bar in found
        // mode.
        mFoundPushPop.setAlignBackground(false);
        // 显示PopupWindow
        mFoundPushPop.showPopupWindow(mFoundTitleBarRight);
    }
    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="空布局事件">
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_reload) {
            // Hides the error layout and retries. The pager stays hidden until
            // refreshFoundCategoryData makes it visible again.
            mLlEmptyLayout.setVisibility(View.GONE);
            mvpPresenter.loadPageData();
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="fragment 交互，数据回调处理">

    /**
     * 切换Tab标签页
     *
     * @param index 下标位置
     */
    private void switchPage(int index) {
        if (mTabList == null) {
            return;
        }
        // Indexes outside the tab list are ignored.
        if (index >= 0 && index < mTabList.size()) {
            // 切换Tab标签页时，停止所有视频播放
            Jzvd.releaseAllVideos();

            CommonMainTabBean tabBean = mTabList.get(index);

            // Every tab is cleared before one is checked, so one tab at most stays checked. For
            // example, swiping to page 2 of tabs A, B and C unchecks A and B, checks C and scrolls
            // the strip to index 2.
            for (CommonMainTabBean bean : mTabList) {
                bean.setCheck(false);
            }
            tabBean.setCheck(true);
            mTabAdapter.notifyDataSetChanged();
            mTabLayout.smoothScrollToPosition(index);
        }
    }

    /**
     * 滚到顶部并刷新
     *
     * @param index 当前选中的位置
     */
    private void backTop(int index) {
        // The tab index doubles as the page index, since both lists were filled in the same loop.
        // Pages of other types get no back-to-top call.
        Fragment fragment = mPageAdapter.getItem(index);
        if (fragment != null) {
            if (fragment instanceof FoundNewsListFragment) {
                FoundNewsListFragment newsListFragment = (FoundNewsListFragment) fragment;
                newsListFragment.backTop();
            } else if (fragment instanceof FoundBuddhismActFragment) {
                FoundBuddhismActFragment buddhismActFragment = (FoundBuddhismActFragment) fragment;
                buddhismActFragment.backTop();
            }
        }
    }

    /**
     * 消息事件：用于跳转创作页面指定Tab
     *
     * @param event 消息事件-切换页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchPage(FoundPageEvent event) {
        // Events for the other mode are ignored. The category id is matched against mCategoryList,
        // whose index equals the page index, so for example filedId 7 found at i = 3 opens page 3.
        // An unmatched id changes nothing.
        if (event == null || event.getPageType() != mPageType) {
            return;
        }
        int filedId = event.getFiledId();
        int size = mCategoryList.size();
        for (int i = 0; i < size; i++) {
            if (filedId == mCategoryList.get(i).getId()) {
                mViewPager.setCurrentItem(i);
                return;
            }
        }
    }


    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="createPresenter创建Presenter对象">
    @Override
    public FoundListPresenter createPresenter() {
        return new FoundListPresenter(this, this);
    }
    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="接口：FoundListView">
    @Override
    public void showErrorView(String str) {
        // Errors hide the pager and show the message in the empty layout, whose reload button
        // calls onClick.
        mLlEmptyLayout.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        mTvEmptyTitle.setText(str);
    }

    @Override
    public void getMessageFail(String errMsg) {
        toastShow(errMsg);
    }

    @Override
    public void refreshFoundCategoryData(FoundCategoryBean data) {
        // Any successful result hides the error layout, even when the record list below turns out
        // to be null.
        mLlEmptyLayout.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);

        // A null record list leaves the previous tabs and pages in place. Only a non-null list,
        // even an empty one, replaces them.
        List<FoundCategoryBean.ListBean> recordList = data.getData();
        List<String> titles = new ArrayList<>();

        // 加载推荐数据
        if (recordList != null) {

            mCategoryList.clear();
            mTabList.clear();
            mFragments.clear();
            mCategoryList.addAll(recordList);

            for (FoundCategoryBean.ListBean listBean : recordList) {
                titles.add(listBean.getName());
                mTabList.add(new CommonMainTabBean(listBean));
                // For records [id 5, id -1], activity mode builds a news page for 5 and a
                // FoundBuddhismActFragment for -1, while found mode builds news pages for both.
                if (mPageType == PAGE_TYPE_ACTIVITY && listBean.getId() == -1) {
                    FoundBuddhismActFragment fragment = new FoundBuddhismActFragment();
                    mFragments.add(fragment);
                } else {
                    mFragments.add(NewFoundNewsListFragment.newInstance(mPageType, listBean));
                }
            }

            // Each refresh creates a new adapter over the freshly filled fragment list, and
            // initPagerView installs it.
            mPageAdapter = new NewFoundPageAdapter(getSupportFragmentManager(), mFragments, titles);

            // 默认第一条选中
            if (mTabList.size() > 0) {
                // New tab beans start unchecked, so the first one is checked to match page 0,
                // where the pager starts after setAdapter.
                mTabList.get(0).setCheck(true);
            }

            // 初始ViewPager页面切换
            initPagerView();

            // 刷新列表数据
            mTabAdapter.notifyDataSetChanged();

        }
    }

    /**
     * 初始ViewPager页面切换
     */
    private void initPagerView() {
        // 设置适配器并配置滑动监听
        mViewPager.setAdapter(mPageAdapter);
        // 切换页面时，要同步修改标签的选中状态
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swipes and setCurrentItem calls both end here and keep the tab check marks in
                // step with the visible page.
                switchPage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="打开一个对话框">
    public void showTipDialog(String title, View.OnClickListener clickListener) {
        // Built on the first call only. The click listener from that first call stays attached,
        // and later calls change only the title.
        if (mTipDialog == null) {
            mTipDialog = new CommonTipDialog(this);
            mTipDialog.setBtnSubmit("确定", clickListener);
        }
        mTipDialog.setTitle(title).show();
    }

    /**
     * The user's verification state, read when each SavePersonInformationEvent arrives.
     */
    private String verifiedState;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(SavePersonInformationEvent event) {
        if (event == null) {
            return;
        }
        // Read only after the reload reported by the event, so it reflects the newest user info.
        verifiedState = UserManager.getVerifiedState();
        // type is 0 except while a popup choice opens its screen, so an event that arrives before or
        // after that does nothing. A verifiedState other than "0" to "3", including null, also does
        // nothing.
        if (type == 1) {
            // State "1" goes straight to the publish screen for the current type.
            if ("1".equals(verifiedState)) {
                getVerifiedStates();
            } else if ("2".equals(verifiedState)) {
                // 审核中
                ToastUtil.showToastCenter(getResources().getString(R.string.certification_in_progress));
            } else if ("0".equals(verifiedState)) {
                // 未认证
                certificationUtils = new CertificationUtils(this, getString(R.string.tips_no_authentication));
                certificationUtils.show();
            } else if ("3".equals(verifiedState)) {
                // 未通过
                certificationUtils = new CertificationUtils(this, getString(R.string.verified_fail));
                certificationUtils.show();
            }
        } else if (type == 2) {
            if ("1".equals(verifiedState)) {
                getVerifiedStates();
            } else if ("2".equals(verifiedState)) {
                // 审核中
                ToastUtil.showToastCenter(getResources().getString(R.string.certification_in_progress));
            } else if ("0".equals(verifiedState)) {
                // 未认证
                certificationUtils = new CertificationUtils(this, getString(R.string.tips_no_authentication));
                certificationUtils.show();
            } else if ("3".equals(verifiedState)) {
                // 未通过
                certificationUtils = new CertificationUtils(this, getString(R.string.verified_fail));
                certificationUtils.show();
            }
        }
        // Reset whatever the result, so one menu choice acts on one event at most.
        type = 0;
    }

    /**
     * Replaced with a new prompt each time an unverified or rejected state is shown.
     */
    private CertificationUtils certificationUtils;
    /**
     * The pending menu choice: 0 for none, 1 for an article, 2 for a video. The menu callbacks set
     * it, and updateUserInfo and getVerifiedStates clear it.
     */
    private int type;

    /**
     * 根据创作类型打开对应的发布页面
     */
    public void getVerifiedStates() {
        Intent intent;
        // type 1 opens the article editor and type 2 the video picker. For 0, or any other value,
        // nothing starts.
        if (type == 1) {
            intent = new Intent(AgainFoundListActivity.this, FoundPushArticleActivity.class);
        } else if (type == 2) {
            intent = new Intent(AgainFoundListActivity.this, FoundVideoSelectActivity.class);
        } else {
            return;
        }
        // Cleared before starting, so a repeated call cannot open the same screen twice.
        type = 0;
        startActivity(intent);
    }

    // </editor-fold>

}
