/*
 * Shows a paged list of past ceremonies for the label passed in the launching Intent, with a year
 * filter above the list. onCreate runs a fixed sequence. initData builds the shared backing list,
 * the adapter and the default year range, initView attaches them, initListener wires the filter,
 * pull-to-refresh and item clicks, and loadData hands the label to the presenter and asks it for
 * the selectable range and the first page. The presenter answers through the BuddhismActListView
 * callbacks: refreshActListView replaces or appends rows, refreshActListError stops the refresh
 * indicators, and refreshWheelDate limits both year pickers to the range it returns. mStartTime
 * and mEndTime hold the current filter, and the filter handlers push them to the presenter before
 * they request a refresh.
 */
package com.obvolix.found.buddhism.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.dialog.FilterSelectDateDialog;
import com.obvolix.found.adapter.BuddhismActBeforeListAdapter;
import com.obvolix.found.bean.BuddhismActPastReviewListBean;
import com.obvolix.found.buddhism.presenter.BuddhismActListPresenter;
import com.obvolix.found.buddhism.view.BuddhismActListView;
import com.obvolix.util.EmptyViewUtils;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.XClickUtil;
import com.obvolix.view.pop.BuddhismDatePop;
import com.obvolix.view.recyclerview.decoration.SpacesItemVerticalDecoration;
import com.obvolix.view.tab.EffortTitleBar;
import com.obvolix.web.H5Manager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Description :  佛事往期法会列表页面
 */
@Route(path = "/main/found/buddhismActList")
public class BuddhismActListActivity extends MvpUtilActivity<BuddhismActListPresenter> implements BuddhismActListView{

    /**  获取跳转页面数据    */
    public static final String BUNDLE_OWNED_LABEL_STRING = "bundle_owned_label_string";

    private EffortTitleBar mTitleBar;

    private View mRootView;
    private RelativeLayout mRlOption;
    private LinearLayout mLlFilterTime;
    private TextView mTvFilterTime;
    private ImageView mIvFilterTime;
    /**
     * Year popup built in initDatePopupWindow; its confirm callback runs applyDateFilter, which
     * copies the popup's chosen start year into mStartTime.
     */
    private BuddhismDatePop mBuddhismDatePop;
    /**
     * Year-only picker dialog opened by the filter row; its submit button runs onDateSubmit.
     */
    private FilterSelectDateDialog mSelectDateDialog;
    private LinearLayout mLlFilter;
    private TabLayout mTabState;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRvNewsList;

    private String mOwnedLabel;
    private LinearLayoutManager mLayoutManager;
    private BuddhismActBeforeListAdapter mActListAdapter;
    /**
     * The adapter was built with this same list instance, so the screen updates when this list is
     * cleared or appended to and notifyDataSetChanged follows; item clicks index into it directly.
     */
    private ArrayList<BuddhismActPastReviewListBean> mActList;
    /**  是否选择日期   */
    private boolean isCheckDate;
    /**  数据开始时间   */
    private String mStartTime;
    /**  数据结束时间   */
    private String mEndTime;

    @Override
    public BuddhismActListPresenter createPresenter() {
        return new BuddhismActListPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        // The order below matters. initData creates the adapter and mStartTime/mEndTime that
        // initView uses, initListener needs the views initView finds, and loadData runs last so
        // the presenter has the label before its first request.
        setContentView(R.layout.activity_buddhism_act_list);

        // 初始化数据
        initData();
        // 初始化控件
        initView();
        // 初始化点击事件
        initListener();
        // 加载数据
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        /** 设置所属标签 */
        mvpPresenter.setOwnedLabel(mOwnedLabel);
        /**  获取佛事-活动-往期活动数据可选择范围   */
        mvpPresenter.buddhismTimeInterval();
        /** 获取往期法会列表  */
        mvpPresenter.refreshActList();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 获取跳转页面携带的数据
        Intent intent = getIntent();
        if(intent != null){
            // mOwnedLabel stays null when the extra is absent and is passed to the presenter
            // unchanged.
            mOwnedLabel = intent.getStringExtra(BUNDLE_OWNED_LABEL_STRING);
        }

        mActList = new ArrayList<>();
        mActListAdapter = new BuddhismActBeforeListAdapter(this, mActList);

        /** - 获取当前年份  -*/
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(System.currentTimeMillis());
        int currentYear = instance.get(Calendar.YEAR);
        /** 设置时间选择PopupWindow初始化时间   */
        mStartTime = currentYear + "-01";
        // The default filter covers the whole current year in 'YYYY-MM' form, e.g. 'Y-01' to
        // 'Y-12'. The popup is seeded with these values, and later filter actions replace
        // mStartTime with a bare four-digit year.
        mEndTime = currentYear + "-12";
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // 标题
        initTitleBar();

        // 页面数据布局
        mRootView = findViewById(R.id.ll_root);

        // 日期选择
        mRlOption = findViewById(R.id.rl_option);
        mLlFilterTime = findViewById(R.id.ll_option_filter_time);
        mTvFilterTime = findViewById(R.id.tv_option_filter_time);
        mIvFilterTime = findViewById(R.id.iv_option_filter_time);
        // Both pickers are built here, after initData has set the mStartTime and mEndTime that the
        // popup reads.
        initDatePopupWindow();
        initDateSelectDialog();
        mLlFilter = findViewById(R.id.ll_option_filter);

        /**  法会类型选择标签    */
        mTabState = (TabLayout) findViewById(R.id.stl_tab);
        mTabState.addTab(mTabState.newTab().setText(getString(R.string.buddhism_act_state_recent)));
        mTabState.addTab(mTabState.newTab().setText(getString(R.string.buddhism_act_state_before)));

        // 往期法会列表
        mRefreshLayout = findViewById(R.id.srl_refresh);
        mRvNewsList = findViewById(R.id.rv_list);

        mLayoutManager = new LinearLayoutManager(this);
        mRvNewsList.setLayoutManager(mLayoutManager);
        // The adapter already exists from initData, so rows that arrive later only need
        // notifyDataSetChanged.
        mRvNewsList.setAdapter(mActListAdapter);
        mRvNewsList.addItemDecoration(new SpacesItemVerticalDecoration(0, 0, SizeUtils.dp2px(20f)) );
    }


    /**
     * - 初始化日期选择PopupWindow  -
     */
    private void initDatePopupWindow() {
        if(mBuddhismDatePop == null){
            /** - 获取当前年份  -*/
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(System.currentTimeMillis());
            int currentYear = instance.get(Calendar.YEAR);

            // Passes currentYear-1 and currentYear+2 as the popup's year bounds, so for a current
            // year Y that is Y-1 and Y+2. refreshWheelDate later replaces this range with the one
            // the presenter returns.
            mBuddhismDatePop = new BuddhismDatePop(this, currentYear-1, currentYear+1+1);
            mBuddhismDatePop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mIvFilterTime.setImageResource(isCheckDate ? R.mipmap.ic_filter_arrow_down : R.mipmap.ic_filter_arrow_down);
                }
            });
            /**  选择日期后应用筛选    */
            mBuddhismDatePop.setDatePopListener(() -> applyDateFilter());
            // Seeds the popup with the default range from initData.
            mBuddhismDatePop.setDate(mStartTime, mEndTime);
            mBuddhismDatePop.setAlignBackground(true);
            mBuddhismDatePop.setAlignBackgroundGravity(Gravity.TOP);
            mBuddhismDatePop.singleDateView();
        }
    }

    /**
     * - 初始化日期选择Dialog  -
     */
    private void initDateSelectDialog() {
        if(mSelectDateDialog == null){
            PickerOptions pickerOptions = new PickerOptions(2);
            Calendar startDate = Calendar.getInstance();
            // Fixed lower bound for the year wheel until refreshWheelDate supplies the presenter's
            // range.
            startDate.setTimeInMillis(TimeUtils.string2Millis("2020-01-01", "yyyy-MM-dd"));
            pickerOptions.startDate = startDate;
            Calendar endDate = Calendar.getInstance();
            endDate.setTimeInMillis(TimeUtils.getNowMills());
            pickerOptions.endDate = endDate;
            // The upper bound and the initially selected year both use the same Calendar, set to
            // now.
            pickerOptions.date = endDate;
            pickerOptions.type = new boolean[]{true, false, false, false, false, false};// 只显示年
            pickerOptions.label_year = getString(R.string.years);
            pickerOptions.label_month = getString(R.string.month);

            mSelectDateDialog = new FilterSelectDateDialog(this);
            // Reset is hidden. Submitting calls onDateSubmit, which reads the wheel value.
            mSelectDateDialog.setTitleText(getString(R.string.select_time))
                    .setResetVisibility(View.GONE)
                    .setSubmitListener(view -> onDateSubmit(view))
                    .updateWheelView(pickerOptions);
        }
    }

    /**
     * 初始化点击事件
     */
    private void initListener() {
        // The filter row opens the year dialog, not the popup.
        mLlFilter.setOnClickListener(v -> onFilterClick(v));
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Paging state lives in the presenter, and results come back through
                // refreshActListView or refreshActListError.
                mvpPresenter.loadMoreActList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mvpPresenter.refreshActList();
            }
        });

        mActListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                /** 点击事件防抖动   */
                if(XClickUtil.isFastDoubleClick(view)){
                    return;
                }
                // The bounds check guards against a position that no longer matches mActList, e.g.
                // after a refresh has cleared it.
                if (position >= 0 && position < mActList.size()) {
                    // The item's code and type, with the type turned into a String by
                    // concatenation, select the detail page that H5Manager opens.
                    BuddhismActPastReviewListBean item = mActList.get(position);
                    /** 跳转法会详情    */
                    H5Manager.getInstance().openLegcoH5(BuddhismActListActivity.this, item.getCode(), item.getType() + "");
                }
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar () {
        mTitleBar = findViewById(R.id.etb_title_bar);
        mTitleBar.setTitleText("往期法会")
                .setLeftClick(v -> onBackClick(v));
    }

    /**
     * - 后退事件点击  -
     */
    private void onBackClick(View v) {
        finish();
    }

    /**
     * - 筛选按钮点击  -
     */
    private void onFilterClick(View v) {
        showDateSelectPopup();
    }

    /**
     * - 显示年份选择Dialog  -
     */
    private void showDateSelectPopup() {
        // initView already builds the dialog, so this guard only acts if it was never created.
        if(mSelectDateDialog == null){
            initDateSelectDialog();
        }

        /**  获取显示时间   */
        /**  开始时间   */
        Calendar startInstance = Calendar.getInstance();
        // The dialog opens on the year held in mStartTime, parsed with the pattern 'yyyy'.
        startInstance.setTimeInMillis(TimeUtils.string2Millis(mStartTime, "yyyy"));
        /**  设置Dialog 初始化显示时间    */
        mSelectDateDialog.setDate(startInstance);
        mSelectDateDialog.show();
    }

    /**
     * 选择日期确认按钮点击
     */
    private void onDateSubmit(View v) {
        // 选择时间后关闭日期选择列表，将年份显示并通知刷新列表
        long millis = TimeUtils.string2Millis(mSelectDateDialog.getWheelTime(),"yyyy-MM");
        // The wheel value is read as 'yyyy-MM' and reformatted to the year alone. A value for
        // month M of year Y gives 'Y' for the filter and 'Y年' for the header label.
        String startTime = TimeUtils.millis2String(millis, "yyyy");
        String showTime = TimeUtils.millis2String(millis, "yyyy年");
        /**  数据开始时间   */
        mStartTime = startTime;
        mTvFilterTime.setText(showTime);
        mIvFilterTime.setImageResource(R.mipmap.ic_filter_arrow_down);
        mTvFilterTime.setTextColor(ColorUtils.getColor(R.color.color_black));
        // Only the start year changes here. mEndTime and the presenter's end date keep their
        // previous values, and the list is refreshed without a change check.
        mvpPresenter.setStartDate(mStartTime);
        mvpPresenter.refreshActList();
    }

    /**
     *  应用PopWindow选择的年份时间
     */
    private void applyDateFilter() {
        // setFilterDate overwrites mStartTime first, so the change check below already compares
        // with the new start year.
        setFilterDate(true);
        /** 数据刷新需要 判断数据是否有改变  */
        if(mvpPresenter.judgeDateChange(mStartTime, mEndTime)){
            mvpPresenter.setStartDate(mStartTime);
            mvpPresenter.setEndDate(mEndTime);
             /**  刷新往期法会列表    */
            mvpPresenter.refreshActList();
        }
        // Set after the filter is applied; the popup's dismiss listener reads it when dismiss()
        // fires on the next line.
        isCheckDate = true;
        mBuddhismDatePop.dismiss();
    }

    /**
     *- 接口请求失败 -
     */
    @Override
    public void getMessageFail(String message) {
        toastShow(message);
    }

    /**
     * - 获取往期法会接口返回失败  -
     */
    @Override
    public void refreshActListError() {
        // Both indicators are closed because the failed request may have been either a refresh or
        // a load-more.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();

        addEmptyView();
    }


    /**
     *- 添加暂无数据占位布局 -
     */
    private void addEmptyView() {
        // Acts only when nothing is loaded. It shows the placeholder and re-enables refresh and
        // load-more so the user can pull to retry.
        if(mActList.size() <= 0){
            View emptyView = EmptyViewUtils.getListEmptyView(this, "暂无往期法会");
            if(emptyView != null){
                mActListAdapter.setEmptyView(emptyView);
                mRefreshLayout.setEnableRefresh(true);
                mRefreshLayout.setEnableLoadMore(true);
            }
        }
    }
    /**
     *  - 设置顶部选择日期View数据 -
     */
    @SuppressLint("SetTextI18n")
    private void setFilterDate(boolean isSingle) {
        // There is nothing to read when the popup was never created.
        if(mBuddhismDatePop == null) return;

        String checkStartDate = mBuddhismDatePop.getCheckStartDate();
        String checkEndDate = mBuddhismDatePop.getCheckEndDate();
        // Keeps the first four characters, so 'YYYY-MM' becomes 'YYYY'; shorter values are used as
        // they are.
        if (checkStartDate.length() > 4) {
            checkStartDate = checkStartDate.substring(0, 4);
        }
        if (checkEndDate.length() > 4) {
            checkEndDate = checkEndDate.substring(0, 4);
        }

        /**  数据开始时间   */
        mStartTime = checkStartDate;
        // The header shows the bare start year, whereas onDateSubmit appends 年.
        mTvFilterTime.setText(checkStartDate);
        mIvFilterTime.setImageResource(R.mipmap.ic_filter_arrow_down);
        mTvFilterTime.setTextColor(ColorUtils.getColor(R.color.color_black));
    }

    /**
     *- 设置往期法会列表数据 -
     */
    @Override
    public void refreshActListView(List<BuddhismActPastReviewListBean> listBeans, boolean isRefresh, boolean isMoreMore) {
        // A null list leaves the rows and both indicators untouched, and only the empty-view check
        // runs.
        if (listBeans != null){
            if (isRefresh){
                // A refresh replaces the rows; otherwise the new page is appended.
                mActList.clear();
            }
            mActList.addAll(listBeans);
            mActListAdapter.notifyDataSetChanged();

            mRefreshLayout.finishRefresh();
            // Closes load-more after 300 ms as successful. It marks "no more data" when isMoreMore
            // is false, which stops further load-more triggers.
            mRefreshLayout.finishLoadMore(300,true,!isMoreMore);
        }

        addEmptyView();
    }

    /**
     *- 设置下拉选择器开始结束时间
     */
    @Override
    public void refreshWheelDate(String startDate, String endDate) {
        // The option row appears only once the selectable range has arrived.
        mRlOption.setVisibility(View.VISIBLE);
        /**  设置日期选择PopupWindow 数据    */
        if(mBuddhismDatePop != null){
            // The range values are read as years with the pattern 'yyyy'.
            mBuddhismDatePop.setWheelStartEndDate(startDate, endDate, "yyyy");
        }

        // 获取到时间后刷新时间选择Dialog
        if(mSelectDateDialog != null){
            PickerOptions pickerOptions = new PickerOptions(2);
            Calendar startInstance = Calendar.getInstance();
            // Both bounds are parsed as bare years, so the dialog's wheel is limited to the
            // returned range.
            startInstance.setTimeInMillis(TimeUtils.string2Millis(startDate, "yyyy"));
            pickerOptions.startDate = startInstance;

            Calendar endInstance = Calendar.getInstance();
            endInstance.setTimeInMillis(TimeUtils.string2Millis(endDate, "yyyy"));
            pickerOptions.endDate = endInstance;

            mSelectDateDialog.setStartAndEndDate(startInstance, endInstance);
        }
    }
}
