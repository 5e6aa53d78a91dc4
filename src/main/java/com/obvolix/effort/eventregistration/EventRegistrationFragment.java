/*
 * Hosts an activity sign-up home screen made of a banner, a horizontal category row, a filter
 * popup and a pull-to-refresh activity list inside a consecutive scroller. onCreateView builds
 * lists and adapters, then views, then listeners, and onViewCreated asks the presenter for banner,
 * categories and levels. The presenter answers through the EffortRegistrationView callbacks, which
 * refill the shared lists in place and notify the adapters. Category clicks, filter submits,
 * searches and page-switch events first set presenter state and then start a refresh, which the
 * refresh listener turns into presenter requests. onDestroyView releases the EventBus
 * registration, the pending refresh runnable and the banner.
 */
package com.obvolix.effort.eventregistration;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obvolix.R;
import com.obvolix.base.MvpFragment;
import com.obvolix.bean.ImageViewPagerBean;
import com.obvolix.bean.effort.EffortActivityCategoryBean;
import com.obvolix.bean.effort.EffortActivityListBean;
import com.obvolix.bean.effort.EffortFilterBean;
import com.obvolix.bean.effort.EffortFilterListBean;
import com.obvolix.dialog.TagListBottomSheetDialog;
import com.obvolix.effort.adapter.EffortActivityCategoryListAdapter;
import com.obvolix.effort.adapter.EffortActivityListAdapter;
import com.obvolix.effort.present.EffortRegistrationPresenter;
import com.obvolix.effort.search.listener.SearchRefreshListener;
import com.obvolix.effort.view.EffortRegistrationView;
import com.obvolix.event.PageSwitchEvent;
import com.obvolix.util.EmptyViewUtils;
import com.obvolix.util.XClickUtil;
import com.obvolix.util.banner.BannerHelper;
import com.obvolix.util.banner.BannerImageLoader;
import com.obvolix.util.banner.PaddingBanner;
import com.obvolix.view.pop.EffortActivityFilterPop;
import com.obvolix.view.recyclerview.decoration.SpacesItemHorizontalDecoration;
import com.obvolix.view.tab.MainTabHideUtils;
import com.obvolix.web.H5Manager;
import com.zk.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;

//活动报名HomeFragment 首页
public class EventRegistrationFragment extends MvpFragment<EffortRegistrationPresenter> implements View.OnClickListener,

        EffortRegistrationView,
        SearchRefreshListener {

    /**
     * Option id the filter button passes to switchOption, and the only option that method acts on.
     */
    public static final int OPTION_FILTER = 3;

    private LinearLayout llTop;
    private PaddingBanner mBanner;
    /**
     * Kept in step with the banner images so a clicked banner position maps to its bean; only
     * refreshBannerView fills it.
     */
    private List<ImageViewPagerBean.ListBean> mBannerList; // 轮播图数据源
    private RecyclerView mRvActivityCategoryList; //活动分类列表
    private EffortActivityCategoryListAdapter mActivityCategoryAdapter;
    private List<EffortActivityCategoryBean> mActivityCategoryList; // 活动分类数据源
    private SmartRefreshLayout mSmartRefreshLayout; //刷新布局
    private RecyclerView mRvActivityList;//活动列表
    private EffortActivityListAdapter mActivityAdapter; //活动列表适配器
    private List<EffortActivityListBean> mActivityList; //活动数据源

    private LinearLayout mLlOptionFilter; //筛选
    private TextView mTvOptionFilter; //筛选名
    private ImageView mIvOptionFilter; // 筛选图标
    private EffortActivityFilterPop mEffortFilterPop; //筛选Pop

    /**
     * Created on the first rank tap and reused for later ones.
     */
    private TagListBottomSheetDialog mTagListBottomSheetDialog;

    /**
     * Root view inflated in onCreateView; every findViewById goes through it, so initView can only
     * run after inflation.
     */
    private View view;
    private ConsecutiveScrollerLayout scrollerLayout;
    public static final String BUNDLE_SEARCH_KEY_STRING = "bundle_search_key";
    /**
     * Starts empty, is replaced by the argument in initData and by later searches, and is
     * forwarded to the presenter.
     */
    private String mSearchKey = "";
    /**
     * -1 means no category has been chosen through clickCategoryItem. The default selection made
     * in refreshActivityCategoryView does not update this field, so a later click on index 1 is
     * still processed.
     */
    private int mCurrentCategoryPosition = -1; //记录当前选中的分类位置

    /**
     * Handler bound to the looper of the thread that constructs the fragment; it only carries the
     * auto-refresh runnable.
     */
    private Handler mHandler = new Handler();
    // 刷新未能启动时，延迟后重试
    private final Runnable autoRefreshListRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable re-posts itself every 300 ms with no cap on attempts until a refresh
            // starts; onDestroyView removes any pending post.
            if(!mSmartRefreshLayout.autoRefresh()){
                mHandler.postDelayed(autoRefreshListRunnable,300);
            }
        }
    };
    public EventRegistrationFragment() {

    }

    /**
     * 获取实例
     *
     * @return
     */
    public static EventRegistrationFragment newInstance(String searchKey) {
        // Stores the search key in the arguments so initData can read it back, including after the
        // system recreates the fragment.
        EventRegistrationFragment instance = new EventRegistrationFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_SEARCH_KEY_STRING, searchKey);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_effort_event_registration, container,false);
        // 注册EventBus
        EventBus.getDefault().register(this);
        // initData must come first: it creates the lists and adapters that initView attaches, and
        // initView assigns the views that initListener hooks. Reordering these calls would
        // dereference null fields.
        initData(); //初始化数据
        initView(); //初始化视图
        initListener(); //初始化事件监听
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Loading starts only after onCreateView has wired every view and listener, so the
        // presenter's answers find them in place.
        super.onViewCreated(view, savedInstanceState);
        //初始加载数据
        loadData();
    }

    /**
     * 页面切换Event
     *
     * @param event PageSwitchEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PageSwitch(PageSwitchEvent event) {
        // Only switch events for page 1 act.
        if (event.isWhetherToSwitch()) {
            int pageNum = event.getPageNum();
            if (pageNum == 1) {

                // Selects index 1, the same entry refreshActivityCategoryView checks by default.
                // If categories have not loaded yet, clickCategoryItem rejects the out-of-range
                // position and nothing happens.
                clickCategoryItem(1);
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Arguments are null when the fragment is built with the public constructor instead of
        // newInstance; the search key then stays empty.
        Bundle arguments = getArguments();
        if(arguments != null){
            mSearchKey = arguments.getString(BUNDLE_SEARCH_KEY_STRING);
        }
        mBannerList = new ArrayList<>();
        mActivityCategoryList = new ArrayList<>();
        // Each adapter receives the list instance that the callbacks later clear and refill, so a
        // notify call is enough afterwards; these fields must not be reassigned.
        mActivityCategoryAdapter = new EffortActivityCategoryListAdapter(getActivity(), mActivityCategoryList);
        mActivityList = new ArrayList<>();
        mActivityAdapter = new EffortActivityListAdapter(getActivity(), mActivityList);
        // Registering the rank area as a child-click view routes taps on it to the child-click
        // listener in initListener instead of the item-click listener.
        mActivityAdapter.addChildClickViewIds(R.id.ll_activity_rank);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        //初始化轮播图
        initBanner();
        scrollerLayout = view.findViewById(R.id.scrollerLayout);
        MainTabHideUtils.scrollViewTabListener(scrollerLayout, 2);
        //初始化顶部布局
        llTop= view.findViewById(R.id.l_top);
        // 初始化刷新视图
        mSmartRefreshLayout = view.findViewById(R.id.srl_activity_refresh);
        MainTabHideUtils.scrollViewTabListener(mSmartRefreshLayout, 2);
        //初始化活动列表
        initActivityView();
        //初始化筛选
        initOption();
    }
    /**
     * 初始化筛选
     */
    private void initOption(){
        //初始化活动分类
        mRvActivityCategoryList = view.findViewById(R.id.rv_activity_category_list);
        // Horizontal orientation lays the categories out as one scrolling row; their spacing is
        // set later in refreshActivityCategoryView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRvActivityCategoryList.setLayoutManager(linearLayoutManager);
        mRvActivityCategoryList.setAdapter(mActivityCategoryAdapter);
        //初始化筛选按钮
        mLlOptionFilter = view.findViewById(R.id.ll_option_filter);
        mTvOptionFilter = view.findViewById(R.id.tv_option_filter);
        mIvOptionFilter = view.findViewById(R.id.iv_option_filter);
        initFilterPop();
    }

    // 初始化筛选Pop
    private void initFilterPop() {

        // An existing popup is reused if this runs again; the listeners below are then set again
        // on it.
        if (mEffortFilterPop == null) {
            mEffortFilterPop = new EffortActivityFilterPop(getActivity());
        }
        mEffortFilterPop.setEffortActivityFilterPopListener(new EffortActivityFilterPop.EffortActivityFilterPopListener() {

            @Override
            public void clickSubmit(List<EffortFilterBean> effortAgeFilterList, List<EffortFilterBean> effortLevelFilterList, List<EffortFilterBean> effortRadioFilterList, List<EffortFilterBean> effortRestingFilterList) {
                // Three of the lists go to handleActivityFilter and the resting list to
                // handleActivityState, so the presenter holds the selections before autoRefresh
                // starts the reload.
                mvpPresenter.handleActivityFilter(effortAgeFilterList,effortLevelFilterList,effortRadioFilterList);
                mvpPresenter.handleActivityState(effortRestingFilterList);
                autoRefresh();
            }
        });

        mEffortFilterPop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Applies the popup's isFilter result to the button, keeping or clearing the
                // highlight that switchOption set when the popup opened.
                boolean filter = mEffortFilterPop.isFilter();
                updateFilterOptionUI(filter);
            }
        });
    }

    //活动列表
    private void initActivityView(){
        mRvActivityList = view.findViewById(R.id.rv_activity_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRvActivityList.setLayoutManager(layoutManager);
        mRvActivityList.setAdapter(mActivityAdapter);
    }

    /**
     * 初始化轮播图
     */
    private void initBanner() {
        // 初始化轮播图
        mBanner = view.findViewById(R.id.effort_banner);
        mBanner.setImageLoader(new BannerImageLoader());
        // 设置单击监听
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                warmNoticeBanner(position);
            }
        });
        // 设置自动轮播时间
        mBanner.setDelayTime(5000);
        // The banner starts with a one-entry list so it can run before real images arrive;
        // mBannerList is still empty then, so warmNoticeBanner ignores clicks on that entry.
        ArrayList<String> urlList = new ArrayList<>();
        urlList.add("");
        refreshBanner(urlList);
    }


    /**
     * 刷新轮播图
     *
     * @param bannerUrlList 轮播图列表
     */
    private void refreshBanner(List<String> bannerUrlList) {
        // Used for both the initial list and each presenter result; start follows every setImages
        // call.
        mBanner.setImages(bannerUrlList);
        mBanner.start();
    }

    /**
     * 轮播图点击
     *
     * @param position 位置
     */
    private void warmNoticeBanner(int position) {
        // Positions with no matching bean are ignored, which covers the initial entry shown before
        // banner data arrives.
        if (position >= 0 && position < mBannerList.size()) {
            BannerHelper
                    .getInstance()
                    .bannerJump(getActivity(), mBannerList.get(position));
        }
    }

    /**
     * 初始化事件监听
     */
    private void initListener() {
        //筛选
        mLlOptionFilter.setOnClickListener(this);
        //活动分类
        mActivityCategoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                clickCategoryItem(position);
            }
        });
        //刷新
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mvpPresenter.loadMoreActivityList();
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull refresh reloads the banner and level list.
                mvpPresenter.loadBanner();
                mvpPresenter.getLevelList();
                // With no categories loaded yet, categories are fetched again, since
                // refreshActivityCategoryView is where the default category is chosen; otherwise
                // only the activity list reloads.
                if(mActivityCategoryList.size() <= 0){
                    mvpPresenter.loadActivityCategory();
                }else {
                    mvpPresenter.refreshActivityList();
                }
            }
        });
        //活动列表
        mActivityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Taps that XClickUtil reports as fast repeats are ignored.
                if (XClickUtil.isFastDoubleClick(view)) {
                    return;
                }
                clickActivityItemSubmit(position);

            }
        });
        mActivityAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                int id = view.getId();
                if(id == R.id.ll_activity_rank){
                    showItemRankContent(position);
                }
            }
        });
    }

    private void clickActivityItemSubmit(int position){
        // Out-of-range positions are ignored.
        if(position <0 || position >= mActivityList.size()){
            return;
        }

        EffortActivityListBean bean = mActivityList.get(position);
        List<EffortActivityListBean.ButtonData> buttonDataList = bean.getButton();
        // The activity's detail page is opened by its activity code only for rows that have at
        // least one button; a null or empty button list makes the tap do nothing.
        if(buttonDataList != null && buttonDataList.size() > 0){
            buttonDataList.get(0).getKey();
            H5Manager.getInstance().openEffortActivityDetailH5(mActivity,bean.getActivityCode());
        }
    }

    /**
     * 显示排名内容
     * @param position
     */
    private void showItemRankContent(int position){
        // Requires an attached activity and an in-range position.
        FragmentActivity activity = getActivity();
        if(activity == null || position < 0 || position >= mActivityList.size()){
            return;
        }
        EffortActivityListBean bean = mActivityList.get(position);
        // The rank sheet is shown only for type id 4 with a non-empty interval name.
        if(bean.getActivityTypeId() != 4){
            return;
        }
        String rankContent = bean.getIntervalName();
        if(TextUtils.isEmpty(rankContent)){
            return;
        }
        if(mTagListBottomSheetDialog == null){
            mTagListBottomSheetDialog = new TagListBottomSheetDialog(activity);
        }
        List<String> tagList = new ArrayList<>();
        try {
            // Each comma-separated part becomes one tag, e.g. three parts give three tags; split
            // drops trailing empty parts, so a trailing comma adds none.
            String[] rankArray = rankContent.split(",");
            Collections.addAll(tagList,rankArray);
            mTagListBottomSheetDialog.setTitleText(getString(R.string.rank_title));
            mTagListBottomSheetDialog.setDataList(tagList);
            mTagListBottomSheetDialog.show();
        }catch (Exception e){
            // Any exception while building or showing the sheet is printed, and the sheet does not
            // appear.
            e.printStackTrace();
        }
    }

    @Override
    public EffortRegistrationPresenter createPresenter() {
        // The presenter gets this fragment as its view and answers through the
        // EffortRegistrationView callbacks.
        return new EffortRegistrationPresenter(this);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        mvpPresenter.loadBanner(); //加载轮播
        //设置活动搜索
        mvpPresenter.setActivitySearchKey(mSearchKey);
        mvpPresenter.loadActivityCategory(); //加载活动分类
        mvpPresenter.getLevelList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_option_filter) { // 选项：筛选
            switchOption(OPTION_FILTER);
        }
    }

    @Override
    public void refreshActivityCategoryView(List<EffortActivityCategoryBean> activityCategoryBeanList) {
        // Refills the shared list in place; a null result leaves it empty.
        mActivityCategoryList.clear();
        if(activityCategoryBeanList != null){
            mActivityCategoryList.addAll(activityCategoryBeanList);
        }
        // Default spacing in pixels from 16dp bottom, 80dp left and 25dp right; the branch below
        // recomputes left and right for two or three categories.
        int bottom = SizeUtils.dp2px(16);
        int left = SizeUtils.dp2px(80);
        int right = SizeUtils.dp2px(25);
        //计算间隔
        try {
            int count = mRvActivityCategoryList.getItemDecorationCount();
            // Removes the decoration at index 0 so that repeated category results do not stack
            // their spacing.
            if(count > 0){
                mRvActivityCategoryList.removeItemDecorationAt(0);
            }
            int categorySize = mActivityCategoryList.size();
            // The default selection needs at least two entries; with zero or one, no category is
            // sent to the presenter here.
            if(categorySize > 1){
                EffortActivityCategoryBean activityCategoryBean = mActivityCategoryList.get(1);
                activityCategoryBean.setCheck(true); //默认选中第二项
                mvpPresenter.setActivityCategory(activityCategoryBean.getCategoryId());
            }
            // For exactly two or three entries, left becomes 64dp and the widths of the entries
            // from index 1 onward are estimated to spread the leftover screen width.
            if(categorySize > 1 && categorySize < 4){
                left = SizeUtils.dp2px(64);
                int contentTotalWidth = 0;
                // Index 0 is left out of the sum. Each width is 16dp per character with a 40dp
                // floor. At density 2, names of 2 and 4 characters give max(80,64)=80 and
                // max(80,128)=128, totalling 208px.
                for (int i = 1; i < categorySize; i++) {
                    EffortActivityCategoryBean activityCategoryBean = mActivityCategoryList.get(i);
                    int itemContentWidth =  SizeUtils.dp2px(16);
                    int itemWidth = Math.max(SizeUtils.dp2px(40),activityCategoryBean.getTypeName().length()*itemContentWidth);
                    contentTotalWidth += itemWidth;
                }
                int screenWidth = ScreenUtils.getScreenWidth();
                // The 100 is raw pixels. When the estimate plus 100 reaches the screen width,
                // right stays at 25dp.
                if(contentTotalWidth + 100 < screenWidth){
                    // With three entries the leftover is divided by 5, and with two it is divided
                    // by 6. Continuing the example on a 1080px screen with left 128px:
                    // (1080-128-208)/5 = 148px.
                    if(categorySize == 3){
                        right = (screenWidth-left -contentTotalWidth)/(categorySize+2);
                    }else if(categorySize == 2){
                        right = (screenWidth-left -contentTotalWidth)/(categorySize+4);
                    }else {
                        right = (screenWidth-left -contentTotalWidth)/(categorySize+1);
                    }
                }
            }
        }catch (Exception e){
            // A failure in the spacing math is only printed; the decoration below is still added
            // with whatever values were reached.
            e.printStackTrace();
        }
        // A new decoration is built for every category result, and the notify then redraws both
        // the list and the check states.
        SpacesItemHorizontalDecoration itemDecoration = new SpacesItemHorizontalDecoration(right,bottom,left);
        mRvActivityCategoryList.addItemDecoration(itemDecoration);
        mActivityCategoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshBannerView(List<ImageViewPagerBean.ListBean> bannerBeanList, List<String> bannerUrlList) {
        // Nothing changes unless both lists are present, so the images and mBannerList stay in
        // step for click positions.
        if (bannerBeanList != null && bannerUrlList != null) {
            this.mBannerList.clear();
            this.mBannerList.addAll(bannerBeanList);
            refreshBanner(bannerUrlList);
        }
    }
    @Override
    public void searchRefresh(String key) {
        // Clears any empty view left by an earlier empty result and turns on refresh and load-more
        // before the new key starts a refresh.
        mActivityAdapter.removeEmptyView();
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        setSearchKey(key);
    }

    public void setSearchKey(String key){
        mSearchKey = key;
        try {
            mvpPresenter.setActivitySearchKey(key);
            // Unlike autoRefresh in this class, this neither scrolls to the top nor retries if the
            // refresh cannot start. An exception here, such as the layout field still being null
            // before onCreateView, is only printed.
            mSmartRefreshLayout.autoRefresh();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void refreshFilterPopView(List<EffortFilterListBean> effortFilterListBeanList) {
    }



    @Override
    public void refreshActivityView(List<EffortActivityListBean> activityListBeanList, boolean isRefresh, boolean hasMore) {
        // A refresh replaces the list, while any other result is appended; a null page still ends
        // both indicators.
        if (isRefresh) {
            mActivityList.clear();
        }
        if(activityListBeanList != null){
            mActivityList.addAll(activityListBeanList);
        }
        mActivityAdapter.notifyDataSetChanged();
        mSmartRefreshLayout.finishRefresh();
        // Finishes load-more after 300 ms as successful, and marks no more data when hasMore is
        // false, which stops further load-more calls.
        mSmartRefreshLayout.finishLoadMore(300, true, !hasMore);
        // The empty view is set on every result; the adapter shows it only while the list has no
        // rows.
        View emptyView = EmptyViewUtils.getListEmptyView(getActivity(),getString(R.string.tips_no_activity));
        if(emptyView != null){
            mActivityAdapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void finishRefreshView() {
        // Stops both indicators without touching the list, then installs the same empty view as
        // refreshActivityView.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        View emptyView = EmptyViewUtils.getListEmptyView(getActivity(),getString(R.string.tips_no_activity));
        if(emptyView != null){
            mActivityAdapter.setEmptyView(emptyView);
        }
    }

    /**
     * 切换选项
     *
     * @param selectOption int 被选择的option
     */
    private void switchOption(int selectOption) {
        // The highlight is cleared first, then only the chosen option is highlighted and opened;
        // an id other than OPTION_FILTER just leaves the highlight cleared.
        resetOption(); // 重置选项
        if (selectOption == OPTION_FILTER) { // 选项：筛选
            updateFilterOptionUI(true);
            showFilterPop();
        }
    }
    /**
     * 重置选项
     */
    private void resetOption() {
        updateFilterOptionUI(false);
    }

    /**
     * 显示更多筛选Pop
     */
    private void showFilterPop() {
        // When the button sits more than 165dp down the screen the popup anchors to it; otherwise
        // it is placed at the button's x and a fixed y of 165dp. At density 3, maxY is 495px, so a
        // button at y 300px gets the fixed placement.
        try {
            int[] locationSelectArray = new int[2];
            mLlOptionFilter.getLocationOnScreen(locationSelectArray);
            int maxY = SizeUtils.dp2px(165);
            if(locationSelectArray[1] > maxY){
                mEffortFilterPop.showPopupWindow(mLlOptionFilter);
            }else {
                mEffortFilterPop.showPopupWindow(locationSelectArray[0],maxY);
            }
        }catch (Exception e){
            // If locating the button or the positioned show throws, the popup falls back to
            // anchoring on the button.
            e.printStackTrace();
            mEffortFilterPop.showPopupWindow(mLlOptionFilter);
        }
    }

    /**
     * 更新选项UI：筛选
     */
    private void updateFilterOptionUI(boolean select) {
        if (select) { // 选中状态
            int color = ColorUtils.getColor(R.color.color_theme);
            mTvOptionFilter.setTextColor(color);
            mIvOptionFilter.setImageResource(R.mipmap.ic_filter_red);
        } else { // 未选中状态
            int color = ColorUtils.getColor(R.color.color_black);
            mTvOptionFilter.setTextColor(color);
            mIvOptionFilter.setImageResource(R.mipmap.ic_filter_black);
        }
    }

    /**
     * 更新活动分类
     */
    private void clickCategoryItem(int clickPosition){
        // Re-selecting the current category does nothing, so no reload is started.
        if(clickPosition == mCurrentCategoryPosition){
            return;
        }
        // Also rejects page-switch events that arrive before categories load.
        if (clickPosition < 0 || clickPosition >= mActivityCategoryList.size()) {
            return;
        }
        mCurrentCategoryPosition = clickPosition;
        // Clears every check flag, including the default set in refreshActivityCategoryView, so
        // exactly one entry ends up checked.
        for (EffortActivityCategoryBean bean : mActivityCategoryList
        ) {
            bean.setCheck(false);
        }
        EffortActivityCategoryBean activityCategoryBean = mActivityCategoryList.get(clickPosition);
        activityCategoryBean.setCheck(true);
        // The presenter receives the category id before autoRefresh, so the reload uses it.
        mvpPresenter.setActivityCategory(activityCategoryBean.getCategoryId());
        mActivityCategoryAdapter.notifyDataSetChanged();
        autoRefresh();
    }

    @Override
    public void autoRefresh() {
        // Each category, filter or page-switch reload first scrolls the consecutive scroller to
        // llTop, then posts the retrying refresh.
        scrollerLayout.scrollToChild(llTop);
        autoRefreshActivityList();
    }

    public void autoRefreshActivityList(){
        // A zero delay defers the first attempt to a later message-loop pass instead of running it
        // inline; later attempts follow the 300 ms retry.
        mHandler.postDelayed(autoRefreshListRunnable,0);
    }

    /**
     * 无效数据刷新
     */
    public void handleEmptyData(){
        // Acts only when no categories have loaded: it stops both indicators and requests
        // categories again. With categories present it does nothing.
        if(mActivityCategoryList.size() <= 0){
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
            mvpPresenter.loadActivityCategory();
        }
    }

    /**
     * 加载失败
     */
    @Override
    public void getMessageFail(String message) {
        toastShowCenter(message);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the runnable stops the retry loop from touching the layout after the view is
        // gone; releasing the banner and unregistering from EventBus pair with the setup in
        // onCreateView.
        mHandler.removeCallbacks(autoRefreshListRunnable);
        //销毁轮播图
        mBanner.releaseBanner();
        //取消注册
        EventBus.getDefault().unregister(this);
    }


}
