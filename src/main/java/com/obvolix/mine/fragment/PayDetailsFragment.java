/*
 * Shows a paged list of income and expenditure rows grouped under month header rows, with a sticky
 * header above the list that mirrors the header of the row at the top. onCreateView builds the
 * backing list and adapter, binds the views, then wires listeners in that order; onViewCreated
 * sets the current month on the presenter and starts the first load. The transaction-type dialog
 * and the month picker each store a filter on the presenter and then call reloadPayDetailsList,
 * while refresh gestures only trigger presenter loads. Results come back through
 * refreshPayDetailsListView, and errors through getMessageFail. mPayList is shared by the adapter,
 * the sticky callback and both click listeners.
 */
package com.obvolix.mine.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obvolix.R;
import com.obvolix.base.MvpFragment;
import com.obvolix.bean.effort.EffortOptionBean;
import com.obvolix.dialog.FilterSelectDateDialog;
import com.obvolix.dialog.PayDetailsFilterDialog;
import com.obvolix.mine.adapter.PayDetailsListAdapter;
import com.obvolix.mine.bean.PayDetailsListBean;
import com.obvolix.mine.presenter.PayDetailsPresenter;
import com.obvolix.mine.view.PayDetailsView;
import com.obvolix.util.EmptyViewUtils;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.view.recyclerview.stickyitemdecoration.OnStickyChangeListener;
import com.obvolix.view.recyclerview.stickyitemdecoration.StickyHeadContainer;
import com.obvolix.view.recyclerview.stickyitemdecoration.StickyItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * description     : 收支明细
 */

public class PayDetailsFragment extends MvpFragment<PayDetailsPresenter> implements PayDetailsView, View.OnClickListener {

    /**
     * Root inflated in onCreateView; initView looks up every child from it, so it must be set
     * before initView runs.
     */
    private View view;
    /**
     * The same instance is handed to the adapter and only mutated in place, so
     * notifyDataSetChanged sees the changes; click and sticky positions index into it directly.
     */
    private ArrayList<PayDetailsListBean> mPayList;
    private PayDetailsListAdapter mPayAdapter;
    /**
     * Created on first use and kept, so later opens reuse the instance and skip building the
     * picker options again.
     */
    private FilterSelectDateDialog mSelectDateDialog;
    /**
     * Built lazily in showFilterDialog and reused; applyTypeFilter reads its checked id.
     */
    private PayDetailsFilterDialog mFilterDialog;

    /**
     * Overlay at the top of the list whose time and money views show the month and totals of the
     * current header row.
     */
    private StickyHeadContainer mShcStickyLayout;
    private LinearLayout mLlStickyTime;
    private TextView mTvStickyTime;
    private TextView mTvStickyPayMoney;
    private TextView mTvStickyIncomeMoney;
    private LinearLayout mLlFilterType;
    private TextView mTvFilterType;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRvPayList;

    @Override
    public PayDetailsPresenter createPresenter() {
        return new PayDetailsPresenter(this);
    }

    @Override
    public void getMessageFail(String message) {
        // Ends the refresh and load-more animations first, so a failed request does not leave a
        // spinner running behind the toast.
        finishRefreshLayoutView();
        this.toastShowCenter(message);
    }

    @Override
    public void refreshPayDetailsView(PayDetailsListBean bean) {

    }

    @Override
    public void refreshPayDetailsListView(List<PayDetailsListBean> list, boolean isRefresh, boolean noMoreData) {
        // The empty view is attached before the data, so the adapter can show it when the list
        // ends up empty.
        addEmptyView();
        // A null list leaves the current rows untouched but still ends the loading indicators
        // below.
        if (list != null) {
            // A refresh replaces all rows; otherwise the page is appended for load-more.
            if (isRefresh) {
                mPayList.clear();
            }
            mPayList.addAll(list);
            mPayAdapter.notifyDataSetChanged();
        }
        // If the layout has not been bound yet, only the list is updated.
        if (mSmartRefreshLayout == null) {
            return;
        }
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore(300, true, !noMoreData);
    }

    /**
     * 结束刷新加载
     */
    @Override
    public void finishRefreshLayoutView() {
        // Attaches the empty view here too, so an empty list shows the no-details message after a
        // load ends without data.
        addEmptyView();
        if (mSmartRefreshLayout == null) {
            return;
        }
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
    }

    /**
     * 添加空布局
     */
    private void addEmptyView() {
        //空布局处理
        View mineListEmptyView = EmptyViewUtils.getMineListEmptyView(getActivity(), -1, getString(R.string.no_consumption_details), "");
        // The helper is given getActivity(), which can be null when detached, and the adapter
        // exists only after initData, so either null skips the setup.
        if (mineListEmptyView != null && mPayAdapter != null) {
            mPayAdapter.setEmptyView(mineListEmptyView);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initData must come before initView because initView sets mPayAdapter on the
        // RecyclerView. initView must come before initListener because the listeners attach to
        // views found there.
        view = inflater.inflate(R.layout.fragment_pay_details, container, false);
        initData();
        initView();
        initListener();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load waits until the views and listeners exist, so returning results have
        // somewhere to go.
        loadData();
    }

    private void initData() {
        mPayList = new ArrayList<>();
        mPayAdapter = new PayDetailsListAdapter(mPayList);
    }

    private void initListener() {
        mLlFilterType.setOnClickListener(this);
        // Load-more and pull-to-refresh call separate presenter methods with no arguments; any
        // month or type filter has to be set on the presenter beforehand.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mvpPresenter.loadPayDetailsList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mvpPresenter.refreshPayDetailsList();
            }
        });
        // 刷新浮动标题栏的值
        mShcStickyLayout.setDataCallback(new StickyHeadContainer.DataCallback() {
            @Override
            public void onDataChange(int pos) {
                // The position comes from the sticky container and is checked against the current
                // list, so a position left over from a cleared or shorter list is ignored.
                if (pos < 0 || pos >= mPayList.size()) {
                    return;
                }
                PayDetailsListBean bean = mPayList.get(pos);
                if (bean == null) {
                    return;
                }
                mTvStickyTime.setText(bean.getTime());
                // The amount string is parsed as a double and formatted to two decimals, so "8"
                // shows as 8.00 and "12.5" as 12.50, after the localized label and a currency
                // sign.
                mTvStickyIncomeMoney.setText(getString(R.string.income) + " \u00A5" + String.format("%.2f", Double.valueOf(bean.getIncomeMoney())));
                mTvStickyPayMoney.setText(getString(R.string.expenditure) + " \u00A5" + String.format("%.2f", Double.valueOf(bean.getExpenditureMoney())));
            }
        });
        mPayAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (position < 0 || position >= mPayList.size()) {
                    return;
                }
                PayDetailsListBean bean = mPayList.get(position);
                // Header rows are month separators and open nothing; only entry rows go to the
                // detail page.
                if (bean.isHeader()) {
                    return;
                }
                //进入订单详情
                ActivitySkipUtils.gotoPayDetails(bean);
            }
        });
        mPayAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Only taps on a header's time area count; other child views and out-of-range
                // positions are ignored.
                if (view.getId() != R.id.ll_header_time || position < 0 || position >= mPayList.size()) {
                    return;
                }
                PayDetailsListBean bean = mPayList.get(position);
                if (bean.isHeader()) {
                    //展开时间选择
                    showDateSelectPopup(bean.getTime());
                }
            }
        });

        // Reopens the picker on the month currently shown in the sticky label, which always holds
        // text in the "yyyy年M月" pattern that showDateSelectPopup parses.
        mLlStickyTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTvStickyTime != null) {
                    String time = mTvStickyTime.getText().toString().trim();
                    showDateSelectPopup(time);
                }
            }
        });
    }

    private void initView() {
        //吸顶头
        mShcStickyLayout = view.findViewById(R.id.shc_header);
        // These ids are searched inside the sticky container, so the overlay's own copies of the
        // header views are bound.
        mLlStickyTime = mShcStickyLayout.findViewById(R.id.ll_header_time);
        mTvStickyTime = mShcStickyLayout.findViewById(R.id.tv_header_time);
        mTvStickyIncomeMoney = mShcStickyLayout.findViewById(R.id.tv_header_money_in);
        mTvStickyPayMoney = mShcStickyLayout.findViewById(R.id.tv_header_money_out);
        //交易类型
        mLlFilterType = view.findViewById(R.id.ll_pay_details_type);
        mTvFilterType = view.findViewById(R.id.tv_pay_details_type);
        mSmartRefreshLayout = view.findViewById(R.id.srl_refresh);
        mRvPayList = view.findViewById(R.id.rv_list);

        mRvPayList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The decoration drives the sticky container as the list scrolls and reports through the
        // listener below.
        StickyItemDecoration itemDecoration = new StickyItemDecoration(mShcStickyLayout, -99);
        itemDecoration.setOnStickyChangeListener(new OnStickyChangeListener() {
            @Override
            public void onInVisible() {
                // When no sticky header applies, the container is hidden if rows exist. With an
                // empty list it stays visible and its totals are reset to 0.00.
                mShcStickyLayout.reset();
                //不可用状态设置
                if (mPayList != null && mPayList.size() > 0) {
                    mShcStickyLayout.setVisibility(View.INVISIBLE);
                } else {
                    mTvStickyIncomeMoney.setText(getString(R.string.income) + " \u00A50.00");
                    mTvStickyPayMoney.setText(getString(R.string.expenditure) + " \u00A50.00");
                }
            }

            @Override
            public void onScrollable(int orientation) {
                // Moves the container by the given offset and shows it only when there are rows;
                // an empty list again gets zero totals.
                mShcStickyLayout.scrollChild(orientation);
                //可用状态设置
                if (mPayList != null && mPayList.size() > 0) {
                    mShcStickyLayout.setVisibility(View.VISIBLE);
                } else {
                    mTvStickyIncomeMoney.setText(getString(R.string.income) + " \u00A50.00");
                    mTvStickyPayMoney.setText(getString(R.string.expenditure) + " \u00A50.00");
                }
            }
        });
        mRvPayList.addItemDecoration(itemDecoration);
        mRvPayList.setAdapter(mPayAdapter);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The first filter is the current month, sent as a zero-padded "yyyy-MM" key, while the
        // label uses the unpadded "yyyy年M月" form.
        long nowMills = TimeUtils.getNowMills();
        mvpPresenter.setIsMonth(TimeUtils.millis2String(nowMills, "yyyy-MM"));
        String yearMonth = TimeUtils.millis2String(nowMills, "yyyy年M月");
        mTvStickyTime.setText(yearMonth);
        // Reload runs after setIsMonth, so the first request already carries the month.
        mvpPresenter.reloadPayDetailsList();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_pay_details_type) {
            showFilterDialog();
        }
    }

    /**
     * 显示交易类型弹框
     */
    private void showFilterDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Options are built once; ids 0 to 4 and 6 are offered, and id 0 ("all") starts checked.
        if (mFilterDialog == null) {
            mFilterDialog = new PayDetailsFilterDialog(activity);
            ArrayList<EffortOptionBean> list = new ArrayList<>();
            list.add(new EffortOptionBean(0, getString(R.string.all), true));
            list.add(new EffortOptionBean(1, getString(R.string.goods), false));
            list.add(new EffortOptionBean(2, getString(R.string.effort_search_course), false));
            list.add(new EffortOptionBean(3, getString(R.string.section_quality_activity), false));
            list.add(new EffortOptionBean(4, getString(R.string.refund), false));
            list.add(new EffortOptionBean(6, getString(R.string.pay_type_buddhism), false));
            mFilterDialog.setTitleText(getString(R.string.select_transaction_type))
                    .setResetVisibility(View.GONE)
                    .setFilterData(list);
            mFilterDialog.setSubmitListener(view -> applyTypeFilter(view));
        }
        mFilterDialog.show();
    }

    /**
     * 应用交易类型筛选
     */
    private void applyTypeFilter(View view) {
        String typeContent = getString(R.string.all_transaction_type);
        String typeKey = "";
        // Maps the checked id to the key sent to the presenter and the label shown. Any id outside
        // the cases, including 0, keeps an empty key and the all-types label.
        int checkId = mFilterDialog.getCheckId();
        switch (checkId) {
            case 1:
                typeKey = String.valueOf(1);
                typeContent = getString(R.string.goods);
                break;
            case 2:
                typeKey = String.valueOf(2);
                typeContent = getString(R.string.effort_search_course);
                break;
            case 3:
                typeKey = String.valueOf(3);
                typeContent = getString(R.string.section_quality_activity);
                break;
            case 4:
                typeKey = String.valueOf(4);
                typeContent = getString(R.string.refund);
                break;
            case 5:
                typeKey = String.valueOf(5);
                typeContent = getString(R.string.top_up);
                break;
            case 6:
                typeKey = String.valueOf(6);
                typeContent = getString(R.string.pay_type_buddhism);
                break;
            default:
                break;
        }

        mTvFilterType.setText(typeContent);
        mvpPresenter.setOrderType(typeKey);
        // Reloads with the new type; the month set earlier on the presenter is not touched here.
        mvpPresenter.reloadPayDetailsList();
    }


    /**
     * 展开时间选择
     */
    private void showDateSelectPopup(String text) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        PickerOptions wvOption = null;
        if (mSelectDateDialog == null) {
            // Built only when the dialog is first created; later calls skip straight to presetting
            // the date.
            wvOption = new PickerOptions(2);
            //起始时间定在2020年1月1日
            Calendar startDate = Calendar.getInstance();
            startDate.setTimeInMillis(TimeUtils.string2Millis("2020-01-01", "yyyy-MM-dd"));
            wvOption.startDate = startDate;
            //截至时间定到当前时间
            Calendar endDate = Calendar.getInstance();
            endDate.setTimeInMillis(TimeUtils.getNowMills());
            wvOption.endDate = endDate;
            //设置默认选中的时间
            wvOption.date = endDate;
            // In the picker library's year, month, day, hour, minute, second order, only the year
            // and month wheels are shown.
            wvOption.type = new boolean[]{true, true, false, false, false, false};
            wvOption.label_year = getString(R.string.years);
            wvOption.label_month = getString(R.string.month);

            mSelectDateDialog = new FilterSelectDateDialog(activity);
            mSelectDateDialog.setTitleText(getString(R.string.select_time))
                    .setResetVisibility(View.GONE)
                    .setSubmitListener(view -> applySelectedDate(view))
                    .updateWheelView(wvOption);
        }
        // Empty text keeps the dialog's current date. Otherwise the text is parsed with the same
        // "yyyy年M月" pattern the labels are written in, so the picker opens on the displayed month.
        if (!TextUtils.isEmpty(text)) {
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(TimeUtils.string2Millis(text, "yyyy年M月"));
            mSelectDateDialog.setDate(date);
        }
        mSelectDateDialog.show();
    }

    /**
     * 应用所选时间
     */
    private void applySelectedDate(View view) {
        // The wheel text is parsed as "yyyy-MM" and then re-formatted two ways: a zero-padded key
        // for the presenter and an unpadded label. For example, month 7 becomes "07" in the key
        // and "7月" in the label.
        long millis = TimeUtils.string2Millis(mSelectDateDialog.getWheelTime(), "yyyy-MM");
        String key = TimeUtils.millis2String(millis, "yyyy-MM");
        String content = TimeUtils.millis2String(millis, "yyyy年M月");
        // The sticky label is updated at once, so it shows the chosen month before the reload
        // returns.
        mTvStickyTime.setText(content);
        mvpPresenter.setIsMonth(key);
        mvpPresenter.reloadPayDetailsList();
    }
}
