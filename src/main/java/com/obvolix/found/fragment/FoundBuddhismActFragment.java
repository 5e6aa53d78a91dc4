/*
 * Drives the Buddhist activity screen: a banner carousel, a scrolling notice line, two shortcut
 * entries, a year-month range filter, a recent/past toggle and a paged activity list with
 * pull-to-refresh and load-more. It is the view half of FoundBuddhismActPresenter. User actions
 * set a type or a date range on the presenter and call refreshActList. The presenter answers
 * through the FoundBuddhismActView callbacks, which fill mBannerList, the marquee, the date wheel
 * and mActList. Views are built in onCreateView and data is first requested in onViewCreated.
 * After initData, the applied range in mStartTime and mEndTime changes only through setFilterDate.
 */
package com.obvolix.found.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obvolix.R;
import com.obvolix.base.MvpFragment;
import com.obvolix.bean.ImageViewPagerBean;
import com.obvolix.bean.effort.EffortFilterBean;
import com.obvolix.dialog.FilterSelectDoubleDateDialog;
import com.obvolix.found.adapter.FoundBuddhismActListAdapter;
import com.obvolix.found.bean.BuddhismActListBean;
import com.obvolix.found.presenter.FoundBuddhismActPresenter;
import com.obvolix.found.view.FoundBuddhismActView;
import com.obvolix.util.EmptyViewUtils;
import com.obvolix.util.StatisticalAnalysisUtil;
import com.obvolix.util.banner.BannerHelper;
import com.obvolix.util.banner.BannerImageLoader;
import com.obvolix.util.banner.PaddingBanner;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.view.pop.BuddhismDatePop;
import com.obvolix.view.pop.BuddhismStatePop;
import com.obvolix.view.scrollview.MarqueeScrollView;
import com.obvolix.view.scrollview.StickyScrollView;
import com.zk.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 佛教活动
 */
public class FoundBuddhismActFragment extends MvpFragment<FoundBuddhismActPresenter>
        implements FoundBuddhismActView {
    // 该碎片的View
    private View mView;
    // 多功能列表控件
    private RecyclerView mRvNewsList;
    private LinearLayoutManager mLayoutManager;
    // 登录信息
    private View mVBuddhismLoginInfo;
    // 页面滚动控件
    private StickyScrollView mStickyScrollView;
    // 刷新控件
    private SmartRefreshLayout mRefreshLayout;
    //ViewPager
    private PaddingBanner mBanner;
    /**
     * Holds the banner beans in the same order as the image URLs given to the banner, so the click
     * index can be mapped back to a bean.
     */
    private List<ImageViewPagerBean.ListBean> mBannerList;
    //通知公告
    private LinearLayout mLlNotice;
    private MarqueeScrollView mMarqueeView;
    //时间筛选
    private LinearLayout mLlFilterTime;
    private TextView mTvFilterTime;
    private ImageView mIvFilterTime;
    private BuddhismDatePop mBuddhismDatePop;
    //界面选项
    private LinearLayout mLlOptionFilter;
    /**
     * Two-button toggle whose selected look (theme drawable, white text) mirrors mBuddhismState.
     */
    private TextView mTvFilterStateRecent, mTvFilterStateBefore;
    //佛事登记、善款筹建
    private LinearLayout mLlBuddhismRegister, mLlBuddhismBuild;
    private ImageView mIvBuddhismRegister, mIvBuddhismBuild;
    //活动列表
    private ArrayList<BuddhismActListBean> mActList;
    private FoundBuddhismActListAdapter mActListAdapter;
    //活动类型
    private int mBuddhismState = 1;

    private BuddhismStatePop mBuddhismStatePop;
    // 时间选择
    private FilterSelectDoubleDateDialog mSelectDateDialog;

    // 开始时间
    private String mStartTime;
    // 结束时间
    private String mEndTime;

    @Override
    public FoundBuddhismActPresenter createPresenter() {
        return new FoundBuddhismActPresenter(this);
    }

    @Override
    public void getMessageFail(String msg) {
        toastShowCenter(msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initData creates the adapter and the default range before initView
        // attaches the adapter and builds the date popup from that range. initListener runs last
        // because it binds to views found in initView.
        mView = inflater.inflate(R.layout.fragment_found_buddhism_act, container, false);
        initData();
        initView();
        initListener();
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the presenter's type to 1 so it agrees with the default mBuddhismState before the
        // first list request.
        mvpPresenter.setType(1);
        loadData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mBannerList = new ArrayList<>();

        mActList = new ArrayList<>();
        mActListAdapter = new FoundBuddhismActListAdapter(getActivity(), mActList);

        // For current year Y this gives the range Y-01 to Y-12, i.e. the whole year, which the
        // date popup and the filter use as their starting value.
        Calendar nowTime = Calendar.getInstance();
        nowTime.setTimeInMillis(System.currentTimeMillis());
        int nowYear = nowTime.get(Calendar.YEAR);
        mStartTime = nowYear + "-01";
        mEndTime = nowYear + "-12";
    }

    /**
     * 初始化组件
     */
    private void initView() {
        mVBuddhismLoginInfo = mView.findViewById(R.id.ll_buddhism_login_info);

        mStickyScrollView = mView.findViewById(R.id.ssv_scroll);
        // 佛事登记
        mLlBuddhismRegister = mView.findViewById(R.id.ll_buddhism_register);
        mIvBuddhismRegister = mView.findViewById(R.id.iv_buddhism_register);
        // 善款筹建
        mLlBuddhismBuild = mView.findViewById(R.id.ll_buddhism_build);
        mIvBuddhismBuild = mView.findViewById(R.id.iv_buddhism_build);

        mRefreshLayout = mView.findViewById(R.id.srl_refresh);

        // 轮播图
        initBanner();
        // 通知公告
        mLlNotice = mView.findViewById(R.id.ll_buddhism_notice);
        mMarqueeView = mView.findViewById(R.id.mv_marquee);
        //时间筛选
        mLlFilterTime = mView.findViewById(R.id.ll_option_filter_time);
        mTvFilterTime = mView.findViewById(R.id.tv_option_filter_time);
        mIvFilterTime = mView.findViewById(R.id.iv_option_filter_time);
        initDatePopupWindow();
        //界面选项
        mLlOptionFilter = mView.findViewById(R.id.ll_option_filter);
        mTvFilterStateRecent = mView.findViewById(R.id.tv_option_filter_state_recent);
        mTvFilterStateBefore = mView.findViewById(R.id.tv_option_filter_state_before);

        mRvNewsList = mView.findViewById(R.id.rv_list);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvNewsList.setLayoutManager(mLayoutManager);
        mRvNewsList.setAdapter(mActListAdapter);
    }

    /**
     * 回顶部
     */
    public void backTop() {
        // Scrolls the outer sticky scroll view, which holds the list, back to the top. autoRefresh
        // then fires the onRefresh listener, which reloads the banner, the notice and the list.
        if (mRvNewsList != null) {
            //回归顶部
            mStickyScrollView.scrollTo(0, 0);
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * 初始化轮播图
     */
    private void initBanner() {
        mBanner = mView.findViewById(R.id.banner);
        mBanner.setImageLoader(new BannerImageLoader());
        //设置点击事件
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int i) {
                // The index is checked against mBannerList because the bean list is filled
                // separately from the images and may be shorter or still empty.
                if (i >= 0 && i < mBannerList.size()) {
                    BannerHelper.getInstance().bannerJump(getActivity(), mBannerList.get(i));
                }
            }
        });
        // 5 * 1000 gives a 5000 ms delay between banner pages.
        mBanner.setDelayTime(5 * 1000);
    }


    /**
     * 初始化时间弹出窗
     */
    private void initDatePopupWindow() {
        // Built once. The wheel span runs from the year before the current one to two years after
        // it, and the popup starts on the range from initData.
        if (mBuddhismDatePop == null) {
            Calendar nowTime = Calendar.getInstance();
            nowTime.setTimeInMillis(System.currentTimeMillis());
            int nowYear = nowTime.get(Calendar.YEAR);
            mBuddhismDatePop = new BuddhismDatePop(getActivity(), (nowYear - 1), (nowYear + 2));
            mBuddhismDatePop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
            mBuddhismDatePop.setDatePopListener(
                    () -> applyDateFilter());
            mBuddhismDatePop.setDate(mStartTime, mEndTime);
            mBuddhismDatePop.setAlignBackground(true);
            mBuddhismDatePop.setAlignBackgroundGravity(Gravity.TOP);
        }
    }

    /**
     * 应用当前选择的时间
     */
    private void applyDateFilter() {
        // Copies the popup's picks into mStartTime and mEndTime first, swapping them if reversed.
        // The presenter then compares that range, and only a changed range is pushed to it and
        // refetched. The popup closes either way.
        setFilterDate(true);
        if (mvpPresenter.judgeDateChange(mStartTime, mEndTime)) {
            mvpPresenter.setStartDate(mStartTime);
            mvpPresenter.setEndDate(mEndTime);
            mvpPresenter.refreshActList();
        }
        mBuddhismDatePop.dismiss();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        // 佛事登记
        mLlBuddhismRegister.setOnClickListener((view) -> onRegisterClick(view));
        // 善款筹建
        mLlBuddhismBuild.setOnClickListener((view) -> onBuildClick(view));
        // 日期筛选
        mLlFilterTime.setOnClickListener((view) -> onFilterTimeClick(view));
        // 状态选择
        mTvFilterStateRecent.setOnClickListener((view) -> onRecentStateClick(view));
        mTvFilterStateBefore.setOnClickListener((view) -> onBeforeStateClick(view));
        // Load-more asks the presenter for the next page. Pull-to-refresh reloads the banner, the
        // notice and the first page, but not the time interval, which loadData requests only once.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mvpPresenter.loadMoreActList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mvpPresenter.loadBanner();
                mvpPresenter.loadNotice();
                mvpPresenter.refreshActList();
            }
        });
    }

    private void onRegisterClick(View view) {
        StatisticalAnalysisUtil.countEvent(mActivity, "Buddha_Appointment");
        // Both shortcuts log an analytics event, then open the classification screen with a
        // different first argument ("3" here, "4" for fundraising).
        ActivitySkipUtils.goNewDharmaAssemblyClassify("3", "");
    }

    private void onBuildClick(View view) {
        StatisticalAnalysisUtil.countEvent(mActivity, "Charity_fundraising");
        ActivitySkipUtils.goNewDharmaAssemblyClassify("4", "");
    }

    private void onFilterTimeClick(View view) {
        openDatePopupWindow();
    }

    private void onRecentStateClick(View view) {
        // Returns early when already on this state, so repeated taps neither recount the analytics
        // event nor refetch.
        if (mBuddhismState == 1) {
            return;
        }
        StatisticalAnalysisUtil.countEvent(mActivity, "Fa_conference_in_the_near_future");
        //近期
        mTvFilterStateRecent.setBackgroundResource(R.drawable.shape_corners15_theme);
        mTvFilterStateRecent.setTextColor(Color.WHITE);
        //过去
        mTvFilterStateBefore.setBackgroundResource(R.color.colorTranslate);
        mTvFilterStateBefore.setTextColor(ColorUtils.getColor(R.color.color_black));
        // Highlights "recent", dims "past", then switches the presenter to type 1 and reloads from
        // the first page.
        mBuddhismState = 1;

        mvpPresenter.setType(1);
        mvpPresenter.refreshActList();
    }

    private void onBeforeStateClick(View view) {
        // Mirror of onRecentStateClick for state 2: it swaps the highlight to "past" and requests
        // type 2.
        if (mBuddhismState == 2) {
            return;
        }
        StatisticalAnalysisUtil.countEvent(mActivity, "Past_pujas");
        //近期
        mTvFilterStateRecent.setBackgroundResource(R.color.colorTranslate);
        mTvFilterStateRecent.setTextColor(ColorUtils.getColor(R.color.color_black));
        //过去
        mTvFilterStateBefore.setBackgroundResource(R.drawable.shape_corners15_theme);
        mTvFilterStateBefore.setTextColor(Color.WHITE);
        mBuddhismState = 2;

        mvpPresenter.setType(2);
        mvpPresenter.refreshActList();
    }


    /**
     * 加载数据
     */
    private void loadData() {
        mvpPresenter.loadBanner();
        mvpPresenter.loadNotice();
        // 佛教活动
        mvpPresenter.buddhismTimeInterval();
        mvpPresenter.refreshActList();
    }

    /**
     * 打开筛选状态的弹窗
     */
    public void openStatePopupWindow() {
        initStatePopupWindow();
        // Positions the popup. If the filter bar's window Y is above the fragment root's Y (it has
        // scrolled past the top), the popup is placed at the root top plus the bar height minus 5.
        // Otherwise it is anchored to the bar. With the root at 200 and a bar height of 100, a
        // scrolled-off bar puts the popup at y 295.
        int[] onScreenLocation = new int[2];
        mView.getLocationInWindow(onScreenLocation);
        int screenTopY = onScreenLocation[1];
        mLlOptionFilter.getLocationInWindow(onScreenLocation);
        if (onScreenLocation[1] < screenTopY) {
            mBuddhismStatePop.showPopupWindow(0, screenTopY + mLlOptionFilter.getHeight() - 5);
        } else {
            mBuddhismStatePop.showPopupWindow(mLlOptionFilter);
        }
    }

    /**
     * 打开筛选时间的弹窗
     */
    private void openDatePopupWindow() {
        // Reloads the popup with the currently applied range before showing it, then places it
        // with the same scrolled-or-anchored rule as openStatePopupWindow.
        mBuddhismDatePop.setDate(mStartTime, mEndTime);
        int[] onScreenLocation = new int[2];
        mView.getLocationInWindow(onScreenLocation);
        int screenTopY = onScreenLocation[1];
        mLlOptionFilter.getLocationInWindow(onScreenLocation);
        if (onScreenLocation[1] < screenTopY) {
            mBuddhismDatePop.showPopupWindow(0, screenTopY + mLlOptionFilter.getHeight() - 5);
        } else {
            mBuddhismDatePop.showPopupWindow(mLlOptionFilter);
        }
    }

    /**
     * 选择完类型的处理
     */
    private void onStateItemClick(ArrayList<EffortFilterBean> stateList, BaseQuickAdapter adapter, View view, int position) {
        // Keeps single selection: a click on an unchecked item clears every check flag, marks the
        // item, refreshes the popup and requests the list for that item's id (0, 1 or 2 as built
        // in initStatePopupWindow). A click on the checked item only closes the popup.
        if (position >= 0 && position < stateList.size()) {
            EffortFilterBean clickItem = stateList.get(position);
            if (!clickItem.isCheck()) {
                for (EffortFilterBean bean : stateList) {
                    bean.setCheck(false);
                }
                clickItem.setCheck(true);
                // 更新状态选择弹窗
                mBuddhismStatePop.refreshAdapter();

                mvpPresenter.setType((int) clickItem.getId());
                mvpPresenter.refreshActList();
            }
            // 收起弹窗
            mBuddhismStatePop.dismiss();
        }
    }


    /**
     * 刷新轮播图
     */
    @Override
    public void refreshBannerView(List<ImageViewPagerBean.ListBean> bannerList, List<String> bannerImageList) {
        //轮播图
        if (bannerList != null && bannerImageList != null) {
            // Runs only when both lists are present, so a missing list leaves the current banner
            // and its click mapping untouched.
            mBannerList.clear();
            mBannerList.addAll(bannerList);
            refreshBanner(bannerImageList);
        }
    }

    /**
     * 刷新轮播图
     */
    private void refreshBanner(List<String> bannerImageList) {
        mBanner.setImages(bannerImageList);
        mBanner.start();
    }

    /**
     * 刷新通知公告
     */
    @Override
    public void refreshMarqueeNotice(List<ImageViewPagerBean.ListBean> noticesList) {
        // 公告
        if (mMarqueeView != null) {
            // Shows the notice row and its marquee whenever the marquee view exists, and hands it
            // the full list.
            mLlNotice.setVisibility(View.VISIBLE);
            mMarqueeView.setVisibility(View.VISIBLE);
            // 设置公告滚动列表
            mMarqueeView.setTextList(noticesList);
        }
    }


    /**
     * 刷新时间范围
     */
    @Override
    public void refreshWheelDate(String startTime, String endTime) {
        if (mBuddhismDatePop != null) {
            // Limits the popup's wheel to the given start and end, using a year-only pattern.
            mBuddhismDatePop.setWheelStartEndDate(startTime, endTime, "yyyy");
        }
    }

    /**
     * 刷新活动列表信息
     */
    @Override
    public void refreshActListView(List<BuddhismActListBean> list, boolean isRefresh, boolean isLastPage) {
        // isRefresh clears the list before adding (first page); otherwise the page is appended.
        // finishLoadMore is called with a 300 ms delay, a success flag and the negated last-page
        // flag. The empty-view check runs even when the list is null.
        if (list != null) {
            if (isRefresh) {
                mActList.clear();
            }
            mActList.addAll(list);
            mActListAdapter.notifyDataSetChanged();
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore(300, true, !isLastPage);
        }
        addEmptyView();
    }

    /**
     * 刷新活动列表信息失败
     */
    @Override
    public void refreshActListError() {
        // Ends both the refresh and the load-more indicators, keeps the items already shown, and
        // still checks for the empty view.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        addEmptyView();
    }

    /**
     * 添加列表为空时的空页面
     */
    private void addEmptyView() {
        // Acts only when nothing is listed. It shows a "no activities" placeholder and turns
        // refresh and load-more back on, so the user can retry from the empty state.
        if (mActList.size() <= 0) {
            View emptyView = EmptyViewUtils.getListEmptyView(getActivity(), "暂无活动");
            if (emptyView != null) {
                mActListAdapter.setEmptyView(emptyView);
                mRefreshLayout.setEnableRefresh(true);
                mRefreshLayout.setEnableLoadMore(true);
            }
        }
    }


    /////////////////////////      日期选择器      ///////////////////////////////

    /**
     * 展开时间选择框
     */
    private void showSelectTime() {
        // Needs an attached activity to build the dialog. The dialog is made once, and both wheels
        // get the same bounds from initPickerOption.
        if (getActivity() == null) {
            return;
        }
        if (mSelectDateDialog == null) {
            //startDate
            PickerOptions startDateOptions = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
            //endDate
            PickerOptions endDateOptions = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);

            initPickerOption(startDateOptions);
            initPickerOption(endDateOptions);

            mSelectDateDialog = new FilterSelectDoubleDateDialog(getActivity());
            mSelectDateDialog.setTitleText(getString(R.string.select_date))
                    .setResetVisibility(View.GONE)
                    .setSubmitListener((v) -> onSelectTimeSubmit(v))
                    .updateWheelView(startDateOptions, endDateOptions);
            //开始时间=结束时间
            mSelectDateDialog.enableEndDateStart();
        }
        mSelectDateDialog.show();
    }

    /**
     * 时间选择框确认
     */
    private void onSelectTimeSubmit(View v) {
        // 开始时间选择
        TimeUtils.string2Date(mSelectDateDialog.getWheelStartTime());
    }

    /**
     * Builds the picker bounds. The lower bound is a fixed year in January. The upper bound is
     * month 11, day 31, two years ahead, which is December because Calendar months count from 0.
     * The wheel starts at now.
     */
    private void initPickerOption(PickerOptions pickerOptions) {
        Calendar startTime = Calendar.getInstance();
        startTime.set(1949, 0, 1);
        Calendar endTime = Calendar.getInstance();
        Calendar nowTime = Calendar.getInstance();
        endTime.set(nowTime.get(Calendar.YEAR) + 2, 11, 31);
        pickerOptions.startDate = startTime;
        pickerOptions.endDate = endTime;
        pickerOptions.date = nowTime;
        // The flags follow the pickerview order year, month, day, hour, minute, second, so only
        // the year and month wheels are shown.
        pickerOptions.type = new boolean[]{true, true, false, false, false, false};
    }

    @Override
    public void onResume() {
        super.onResume();
        //开启公告滚动
        if (mMarqueeView != null) {
            // Starts the marquee animation on resume and stops it in onStop, so it animates only
            // while the screen is shown.
            mMarqueeView.startAnim();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        //暂停公告滚动
        if (mMarqueeView != null) {
            mMarqueeView.stopAnim();
        }
    }

        private void initStatePopupWindow(){
            // Built once. The three states have ids 0 (all), 1 (recent, checked first to match the
            // default) and 2 (past). The same list object is captured by the item click, which
            // flips its check flags and then asks the popup to redraw.
            if (mBuddhismStatePop == null) {
                mBuddhismStatePop = new BuddhismStatePop(getActivity());
                ArrayList<EffortFilterBean> stateList = new ArrayList<>();
                stateList.add(new EffortFilterBean(0, StringUtils.getString(R.string.buddhism_act_state_all),false));
                stateList.add(new EffortFilterBean(1, StringUtils.getString(R.string.buddhism_act_state_recent),true));
                stateList.add(new EffortFilterBean(2, StringUtils.getString(R.string.buddhism_act_state_before),false));
                mBuddhismStatePop.setStateList(stateList);
                mBuddhismStatePop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
                mBuddhismStatePop.setItemClick((adapter, view, position) -> onStateItemClick(stateList, adapter, view, position));
                mBuddhismStatePop.setAlignBackground(true);
                mBuddhismStatePop.setAlignBackgroundGravity(Gravity.TOP);
            }
        }
    /**
     * 设置筛选时间
     */
    private void setFilterDate(boolean autoChange) {
        if (mBuddhismDatePop == null) {
            return;
        }
        // Both picks are parsed as "yyyy-M". When the end is not after the start, the two are
        // swapped. For example, start Y-9 and end Y-3 become mStartTime Y-3 and mEndTime Y-9. The
        // label swaps "-" for "." and joins the two with "-", so it reads "Y.3-Y.9". With
        // autoChange false, the picks are kept as given.
        String startTime = mBuddhismDatePop.getCheckStartDate();
        String endTime = mBuddhismDatePop.getCheckEndDate();

        if (TimeUtils.string2Millis(endTime, "yyyy-M") <= TimeUtils.string2Millis(startTime, "yyyy-M") && autoChange) {
            mStartTime = endTime;
            mEndTime = startTime;
            mTvFilterTime.setText(endTime.replaceAll("-", ".") + "-" + startTime.replaceAll("-", "."));
        } else {
            mStartTime = startTime;
            mEndTime = endTime;
            mTvFilterTime.setText(startTime.replaceAll("-", ".") + "-" + endTime.replaceAll("-", "."));
        }
    }
}
