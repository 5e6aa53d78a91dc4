/*
 * Lets the user pick a year-month range from four vertical snapping lists: start year, start
 * month, end year and end month. reloadWheelDate fills each list with one blank padding item at
 * each end around the real entries. Scrolling moves a preCheck highlight, and submit copies
 * preCheck into check. getCheckStartDate and getCheckEndDate then build their strings from the
 * checked items. setDate marks and scrolls to given dates. setWheelStartEndDate rebuilds the year
 * range in place and reapplies the last dates passed to setDate.
 */
package com.obvolix.view.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.bean.effort.EffortFilterBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import razerdp.basepopup.BasePopupWindow;

public class BuddhismDatePop extends BasePopupWindow {
    private View view;
    private TextView mBtnSubmit;
    /**
     * Last strings accepted by setDate, kept so setWheelStartEndDate can reapply them after
     * rebuilding the lists.
     */
    private String mStartDate;//开始时间
    private String mEndDate;//结束时间
    /**
     * Pattern used to parse mStartDate and mEndDate when they are reapplied.
     */
    private String mDatePattern = "yyyy-M";//时间格式
    private ArrayList<EffortFilterBean> startYearList; //开始年份
    private ArrayList<EffortFilterBean> startMonthList; //开始月份
    private ArrayList<EffortFilterBean> endYearList; //结束年份
    private ArrayList<EffortFilterBean> endMonthList; //结束月份
    private BuddhismDateListAdapter startYearAdapter;
    private BuddhismDateListAdapter startMonthAdapter;
    private BuddhismDateListAdapter endYearAdapter;
    private BuddhismDateListAdapter endMonthAdapter;
    /**
     * maxStartYear is the lowest year listed and maxEndYear the highest, both inclusive, for both
     * year lists.
     */
    private int maxStartYear;//最大开始年份
    private int maxEndYear;//最大结束年份
    /**
     * Year last scrolled to in the end-year list, parsed from that item's title by the scroll
     * listener.
     */
    private int preEndYear;
    private View vDateCenterLine;
    /**
     * Count of blank padding items placed at each end of every list; set to 1 in the constructor.
     */
    private int emptySize;
    private RecyclerView rvStartYear;
    private RecyclerView rvStartMonth;
    private RecyclerView rvEndYear;
    private RecyclerView rvEndMonth;
    private DatePopListener mDatePopListener;

    public BuddhismDatePop(Context context) {
        // Default range lists every year from 2000 through 2050.
        this(context, 2000, 2050);
    }

    public BuddhismDatePop(Context context, int maxStartYear, int maxEndYear) {
        super(context);
        this.preEndYear = this.maxStartYear;
        this.maxStartYear = maxStartYear;
        this.maxEndYear = maxEndYear;
        this.emptySize = 1;
        // The range fields must be set before initDateData, because reloadWheelDate reads them.
        // initDateData must also run before initDateRecyclerView, because it creates the adapters
        // that are bound there.
        initDateData();
        initDateRecyclerView();
    }

    private void onSubmitClick(View view) {
        // Check flags are committed before the listener runs, so a listener that calls the getters
        // sees the submitted selection.
        handleCheckData();
        if (mDatePopListener != null) {
            mDatePopListener.scrollWheel();
        }
    }

    private void handleCheckData() {
        handleCheckDataList(startYearList);
        handleCheckDataList(startMonthList);
        handleCheckDataList(endYearList);
        handleCheckDataList(endMonthList);
    }

    /**
     * Promotes each item's preCheck flag, which scrolling updates, to its check flag, which the
     * date getters read.
     */
    private void handleCheckDataList(ArrayList<EffortFilterBean> dataList) {
        for (EffortFilterBean effortFilterBean : dataList) {
            effortFilterBean.setCheck(effortFilterBean.isPreCheck());
        }
    }

    /**
     * 初始化wheel数据
     */
    private void initDateData() {
        // Looks the button up in the popup's inflated content, so that content must already exist
        // when the constructor runs.
        mBtnSubmit = findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this::onSubmitClick);

        startYearList = new ArrayList<>();
        startMonthList = new ArrayList<>();
        endYearList = new ArrayList<>();
        endMonthList = new ArrayList<>();

        //重新加载List
        reloadWheelDate();

        // Each adapter wraps the same list object that reloadWheelDate later clears and refills. A
        // notifyDataSetChanged call therefore shows the new entries without creating a new
        // adapter.
        startYearAdapter = new BuddhismDateListAdapter(startYearList);
        startMonthAdapter = new BuddhismDateListAdapter(startMonthList);
        endYearAdapter = new BuddhismDateListAdapter(endYearList);
        endMonthAdapter = new BuddhismDateListAdapter(endMonthList);
    }

    private void initDateRecyclerView() {
        //初始化控件
        vDateCenterLine = view.findViewById(R.id.v_date_center);
        rvStartYear = view.findViewById(R.id.rv_list_start_year);
        rvStartMonth = view.findViewById(R.id.rv_list_start_month);
        rvEndYear = view.findViewById(R.id.rv_list_end_year);
        rvEndMonth = view.findViewById(R.id.rv_list_end_month);
        //初始化
        rvStartYear.setLayoutManager(new LinearLayoutManager(getContext()));
        rvStartMonth.setLayoutManager(new LinearLayoutManager(getContext()));
        rvEndYear.setLayoutManager(new LinearLayoutManager(getContext()));
        rvEndMonth.setLayoutManager(new LinearLayoutManager(getContext()));
        //滚动停止时对齐Item
        new LinearSnapHelper().attachToRecyclerView(rvStartYear);
        new LinearSnapHelper().attachToRecyclerView(rvStartMonth);
        new LinearSnapHelper().attachToRecyclerView(rvEndYear);
        new LinearSnapHelper().attachToRecyclerView(rvEndMonth);
        //绑定适配器
        rvStartYear.setAdapter(startYearAdapter);
        rvStartMonth.setAdapter(startMonthAdapter);
        rvEndYear.setAdapter(endYearAdapter);
        rvEndMonth.setAdapter(endMonthAdapter);
        //绑定滑动监听器
        initRvScrollListener(rvStartYear, startYearAdapter, startYearList);
        initRvScrollListener(rvStartMonth, startMonthAdapter, startMonthList);
        initRvScrollListener(rvEndYear, endYearAdapter, endYearList);
        initRvScrollListener(rvEndMonth, endMonthAdapter, endMonthList);
    }

    /**
     * 监听滑动滚轮数据
     */
    private void initRvScrollListener(RecyclerView rv, BuddhismDateListAdapter adapter, List<EffortFilterBean> list) {
        // On every scroll step, the item one position below the first visible row gets the
        // highlight. With one blank padding item, the list [blank, 2000, 2001, …] scrolled to the
        // top has first visible 0, so index 1, year 2000, is highlighted.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (linearLayoutManager == null) {
                        return;
                    }
                    //recycler垂直不可见的上部分元素个数包括本身即prePos+1 = pos
                    int firstVisibleItemPos = linearLayoutManager.findFirstVisibleItemPosition() + 1;
                    //防止数组越界
                    if (firstVisibleItemPos < 0 || firstVisibleItemPos >= list.size()) {
                        // Near the end of the list, position + 1 can reach the trailing padding's
                        // index plus one, so the step is skipped instead of indexing past the
                        // list.
                        return;
                    }
                    // Clears every preCheck first, so only one item in the list is highlighted.
                    for (EffortFilterBean bean : list) {
                        bean.setPreCheck(false);
                    }
                    list.get(firstVisibleItemPos).setPreCheck(true);
                    // The adapter colours rows by preCheck, so it is redrawn to move the
                    // highlight.
                    adapter.notifyDataSetChanged();
                    // Only the end-year column records its year; the other three columns update
                    // only their highlight.
                    if (adapter == endYearAdapter) {
                        try {
                            String year = list.get(firstVisibleItemPos).getTitle();
                            // Drops the last character, the year unit, before parsing. A title of
                            // 2024 plus a one-character unit yields 2024. A parse failure is only
                            // logged and leaves preEndYear unchanged.
                            preEndYear = Integer.parseInt(year.substring(0, year.length() - 1));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 监听滑动滚轮数据
     */
    private void initRvScrollListenerByStartYear(RecyclerView startRv, RecyclerView endRv, BuddhismDateListAdapter adapter, List<EffortFilterBean> list) {
        startRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if (linearLayoutManager == null) {
                            return;
                        }
                        //recycler垂直不可见的上部分元素个数包括本身即prePos+1 = pos
                        int firstVisibleItemPos = linearLayoutManager.findFirstVisibleItemPosition() + 1;
                        String year = list.get(firstVisibleItemPos).getTitle();
                        int startYear = Integer.parseInt(year.substring(0, year.length() - 1));
                        endYearList.clear();
                        String yearUnitStr = StringUtils.getString(R.string.time_year);
                        for (int i = startYear; i <= maxEndYear; i++) {
                            endYearList.add(new EffortFilterBean(i + yearUnitStr));
                        }
                        for (int i = 0; i < emptySize; i++) {
                            endYearList.add(new EffortFilterBean());
                        }
                        if (startYear >= preEndYear) {
                            preEndYear = startYear;
                            endYearList.get(0).setCheck(true);
                            if (endYearAdapter != null) {
                                endYearAdapter.notifyDataSetChanged();
                            }
                        } else {
                            int checkYear = preEndYear - startYear;
                            endYearList.get(checkYear).setCheck(true);
                            if (endYearAdapter != null) {
                                endYearAdapter.notifyDataSetChanged();
                            }
                            endRv.scrollToPosition(Math.max(checkYear, 0));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (linearLayoutManager == null) {
                        return;
                    }
                    //recycler垂直不可见的上部分元素个数包括本身即prePos+1 = pos
                    int firstVisibleItemPos = linearLayoutManager.findFirstVisibleItemPosition() + 1;
                    //防止数组越界
                    if (firstVisibleItemPos < 0 || firstVisibleItemPos >= list.size()) {
                        return;
                    }

                    for (EffortFilterBean bean : list) {
                        bean.setCheck(false);
                    }
                    list.get(firstVisibleItemPos).setCheck(true);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 重新加载数据
     */
    private void reloadWheelDate() {
        // The lists are cleared in place, not replaced, because the adapters hold these same
        // objects.
        startYearList.clear();
        endYearList.clear();
        startMonthList.clear();
        endMonthList.clear();
        //给list加上空数据保证wheelView正常的位置显示原Item
        for (int i = 0; i < emptySize; i++) {
            // Leading padding lets the first real entry scroll down to the row the listeners read,
            // one below the top.
            startYearList.add(new EffortFilterBean());
            endYearList.add(new EffortFilterBean());
            startMonthList.add(new EffortFilterBean());
            endMonthList.add(new EffortFilterBean());
        }

        //添加年份
        String yearUnitStr = StringUtils.getString(R.string.time_year);
        String monthUnitStr = StringUtils.getString(R.string.time_month);
        // The loop is inclusive at both ends: the default 2000–2050 gives 51 year entries, so each
        // year list holds 53 items with padding.
        for (int i = maxStartYear; i <= maxEndYear; i++) {
            startYearList.add(new EffortFilterBean(i + yearUnitStr));
            endYearList.add(new EffortFilterBean(i + yearUnitStr));
        }
        //添加月份
        for (int i = 1; i <= 12; i++) {
            startMonthList.add(new EffortFilterBean(i + monthUnitStr));
            endMonthList.add(new EffortFilterBean(i + monthUnitStr));
        }
        //给list加上空数据保证wheelView正常的位置显示原Item
        for (int i = 0; i < emptySize; i++) {
            // Trailing padding lets the last real entry reach the read row as well.
            startYearList.add(new EffortFilterBean());
            endYearList.add(new EffortFilterBean());
            startMonthList.add(new EffortFilterBean());
            endMonthList.add(new EffortFilterBean());
        }
        if (startYearList != null && startYearList.size() > 1) {
            // Index 1 is the first real entry after the leading blank, so it is checked by
            // default.
            startYearList.get(1).setCheck(true);
        }
        if (endYearList != null && endYearList.size() > 1) {
            endYearList.get(1).setCheck(true);
        }
        if (startMonthList != null && startMonthList.size() > 1) {
            startMonthList.get(1).setCheck(true);
        }
        if (endMonthList != null && endMonthList.size() > 1) {
            endMonthList.get(1).setCheck(true);
        }
    }

    /**
     * 设置显示
     */
    private void setCheckData(ArrayList<EffortFilterBean> dataList, String data, BuddhismDateListAdapter dateAdapter, RecyclerView rv) {
        // Each guard returns without changing any check flag or scroll position.
        if (dataList == null) {
            return;
        }
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (dateAdapter == null) {
            return;
        }
        if (rv == null) {
            return;
        }

        // checkPos stays 0, the leading blank, when no title equals data. Every item's check flag
        // is rewritten, so an unmatched value leaves nothing checked.
        int checkPos = 0;
        EffortFilterBean checkBean;
        for (int i = 0; i < dataList.size(); i++) {
            checkBean = dataList.get(i);
            checkBean.setCheck(data.equals(checkBean.getTitle()));
            //当前选中
            if (checkBean.isCheck()) {
                checkPos = i;
            }
        }

        //当前RecyclerView上部个数为1，选中项显示在中间
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
        if (linearLayoutManager != null) {
            // The item above the match is placed at the top, so the match sits in the row the
            // listeners read. For 2024 in a 2000–2050 list at index 25, index 24 goes to the top.
            linearLayoutManager.scrollToPositionWithOffset(checkPos - 1, 0);
        }
        // Follows the instant jump with a smooth scroll, which triggers onScrolled so the listener
        // refreshes the highlight.
        rv.smoothScrollToPosition(checkPos);
    }

    /**
     * 获取结束时间
     */
    public String getCheckEndDate() {
        // Builds the end date as year, a dash, then a two-digit month. Year 2024 and month 3 give
        // "2024-03". Either part is omitted when its list has nothing checked, and both missing
        // give an empty string.
        StringBuilder builder = new StringBuilder();
        String yearUnitStr = StringUtils.getString(R.string.time_year);
        String monthUnitStr = StringUtils.getString(R.string.time_month);

        for (EffortFilterBean bean : endYearList) {
            if (bean.isCheck()) {
                // Replacing the year unit with "-" turns the year title into the year plus its
                // trailing dash.
                builder.append(bean.getTitle().replace(yearUnitStr, "-"));
                break;
            }
        }

        for (EffortFilterBean bean : endMonthList) {
            if (bean.isCheck()) {
                String month = bean.getTitle().replace(monthUnitStr, "");
                // Single-digit months get a leading zero, so months always have two digits.
                if (month.length() < 2) {
                    builder.append("0").append(month);
                } else {
                    builder.append(month);
                }
                break;
            }
        }
        return builder.toString();
    }

    /**
     * 获取开始时间
     */
    public String getCheckStartDate() {
        // Same format and rules as getCheckEndDate, read from the start-year and start-month
        // lists.
        StringBuilder builder = new StringBuilder();
        String yearUnitStr = StringUtils.getString(R.string.time_year);
        String monthUnitStr = StringUtils.getString(R.string.time_month);

        for (EffortFilterBean bean : startYearList) {
            if (bean.isCheck()) {
                builder.append(bean.getTitle().replace(yearUnitStr, "-"));
                break;
            }
        }

        for (EffortFilterBean bean : startMonthList) {
            if (bean.isCheck()) {
                String month = bean.getTitle().replace(monthUnitStr, "");
                if (month.length() < 2) {
                    builder.append("0").append(month);
                } else {
                    builder.append(month);
                }
                break;
            }
        }
        return builder.toString();
    }

    public void hideMonthView() {
        // Only hides the columns; both getters still append whichever month item is checked.
        rvStartMonth.setVisibility(View.GONE);
        rvEndMonth.setVisibility(View.GONE);
    }

    @Override
    public View onCreateContentView() {
        // The inflated root is kept in view, which initDateRecyclerView uses to find the lists and
        // centre line.
        view = createPopupById(R.layout.popup_layout_buddhism_list_date);
        return view;
    }

    @Override
    public Animation onCreateDismissAnimation() {
        // Returns the loaded animation directly for dismissal.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.pop_anim_top_out);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(animation);
        return animation;
    }

    @Override
    public Animation onCreateShowAnimation() {
        // The show animation is wrapped in an AnimationSet that shares its interpolator.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.pop_anim_top_in);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(animation);
        return animationSet;
    }

    /**
     * 刷新适配器数据
     */
    public void refreshAdapter() {
        // Null checks let this be called before or after the adapters exist.
        if (startYearAdapter != null) {
            startYearAdapter.notifyDataSetChanged();
        }
        if (startMonthAdapter != null) {
            startMonthAdapter.notifyDataSetChanged();
        }
        if (endYearAdapter != null) {
            endYearAdapter.notifyDataSetChanged();
        }
        if (endMonthAdapter != null) {
            endMonthAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置时间
     * 默认yyyy-M
     */
    public void setDate(String startDate, String endDate) {
        // The date strings are parsed as year and month without padding, for example "2024-3".
        setDate(startDate, endDate, "yyyy-M");
    }

    /**
     * 设置时间
     */
    public void setDate(String startDate, String endDate, String pattern) {
        // Both dates are required; if either is empty, nothing is selected and the stored dates
        // stay unchanged.
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            return;
        }
        Date sDate = TimeUtils.string2Date(startDate, pattern);
        Date eDate = TimeUtils.string2Date(endDate, pattern);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(sDate);
        int sYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so "2024-3" gives MONTH 2, plus 1 equals 3, which matches
        // the title 3 plus the month unit.
        int sMonth = calendar.get(Calendar.MONTH) + 1;
        calendar = Calendar.getInstance();
        calendar.setTime(eDate);
        int eYear = calendar.get(Calendar.YEAR);
        int eMonth = calendar.get(Calendar.MONTH) + 1;
        String yearUnitStr = StringUtils.getString(R.string.time_year);
        String monthUnitStr = StringUtils.getString(R.string.time_month);
        // A year outside the listed range finds no title, so its list ends with nothing checked
        // and scrolls to position 0.
        setCheckData(startYearList, sYear + yearUnitStr, startYearAdapter, rvStartYear);
        setCheckData(startMonthList, sMonth + monthUnitStr, startMonthAdapter, rvStartMonth);
        setCheckData(endYearList, eYear + yearUnitStr, endYearAdapter, rvEndYear);
        setCheckData(endMonthList, eMonth + monthUnitStr, endMonthAdapter, rvEndMonth);
        // Stored after applying so setWheelStartEndDate can reapply the same dates with the same
        // pattern.
        mStartDate = startDate;
        mEndDate = endDate;
        mDatePattern = pattern;
    }

    public void setDatePopListener(DatePopListener datePopListener) {
        this.mDatePopListener = datePopListener;
    }

    /**
     * 根据指定的最小值和最大值设置WheelView可选数据范围
     */
    public void setWheelStartEndDate(String startDate, String endDate, String pattern) {
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            return;
        }
        Date sDate = TimeUtils.string2Date(startDate, pattern);
        Date eDate = TimeUtils.string2Date(endDate, pattern);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(sDate);
        int sYear = calendar.get(Calendar.YEAR);
        int sMonth = calendar.get(Calendar.MONTH);
        calendar = Calendar.getInstance();
        calendar.setTime(eDate);
        int eYear = calendar.get(Calendar.YEAR);
        int eMonth = calendar.get(Calendar.MONTH);

        // Only the years bound the lists; both month columns always hold 1 to 12.
        maxStartYear = sYear;
        maxEndYear = eYear;

        //重新加载列表
        reloadWheelDate();

        // Redraws all four columns, since reloadWheelDate refilled every list and reset the
        // default checks.
        startYearAdapter.notifyDataSetChanged();
        endYearAdapter.notifyDataSetChanged();
        startMonthAdapter.notifyDataSetChanged();
        endMonthAdapter.notifyDataSetChanged();

        // The saved values are copied out, then the fields are blanked. setDate writes them back
        // when both are non-empty; otherwise they stay empty.
        String mStartDate = this.mStartDate;
        String mEndDate = this.mEndDate;
        this.mStartDate = "";
        this.mEndDate = "";

        setDate(mStartDate, mEndDate, mDatePattern);
    }

    public void singleDateView() {
        // Leaves only the start-year column visible and hides the centre line.
        rvStartMonth.setVisibility(View.GONE);
        rvEndYear.setVisibility(View.GONE);
        rvEndMonth.setVisibility(View.GONE);
        vDateCenterLine.setVisibility(View.GONE);
    }

    /**
     * Called after submit has committed the check flags.
     */
    public interface DatePopListener {
        void scrollWheel();
    }

    /**
     * Renders one wheel row per item: its title, coloured by the preCheck flag.
     */
    public static class BuddhismDateListAdapter extends BaseQuickAdapter<EffortFilterBean, BaseViewHolder> {

        public BuddhismDateListAdapter(@Nullable List<EffortFilterBean> data) {
            super(R.layout.item_buddhism_date_text, data);
        }

        @Override
        public void convert(@NotNull BaseViewHolder helper, EffortFilterBean itemBean) {
            // Hides each row's divider and shows the title in the theme colour when preCheck is
            // set, and in black otherwise.
            helper.setGone(R.id.v_line, true)
                    .setText(R.id.tv_text, itemBean.getTitle())
                    .setTextColorRes(R.id.tv_text, itemBean.isPreCheck() ? R.color.color_theme : R.color.color_black);
        }
    }

}
