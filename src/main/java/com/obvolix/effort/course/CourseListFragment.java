/*
 * Shows a paged, filterable course list whose filter state (subject id, pay type, weight and level
 * sort, new and delicate flags, search key) lives in fields and is sent with the page number to
 * the presenter on every refresh or load-more. Arguments from newInstance are read in onCreateView
 * before the views are built, and onViewCreated then applies the type and search key, which starts
 * an automatic refresh. Sort taps and the pay-type popup change fields and call autoRefreshList,
 * which scrolls to the top and triggers a pull-refresh that resets the page to 1. Results arrive
 * in refreshCourseListView (replace on page 1, append otherwise) or finishRefresh on failure, and
 * both may show an empty view.
 */
package com.obvolix.effort.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obvolix.R;
import com.obvolix.base.MvpFragment;
import com.obvolix.bean.effort.EffortOptionBean;
import com.obvolix.effort.course.adapter.CourseListFragmentAdapter;
import com.obvolix.effort.course.bean.CourseListBean;
import com.obvolix.effort.present.CourseFragmentPresenter;
import com.obvolix.effort.view.CourseFragmentView;
import com.obvolix.util.DensityUtil;
import com.obvolix.util.EmptyViewUtils;
import com.obvolix.util.XClickUtil;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.view.pop.EffortCourseActionPop;

import java.util.ArrayList;
import java.util.List;

public class CourseListFragment extends MvpFragment<CourseFragmentPresenter> implements View.OnClickListener, CourseFragmentView {

    /**
     * Values for mType; setSearchType only changes request flags for TYPE_NEW and TYPE_DELICATE,
     * and initView only changes the option bar for TYPE_SUBJECT.
     */
    public static final int TYPE_NEW = 100;
    public static final int TYPE_DELICATE = 101;
    public static final int TYPE_SUBJECT = 111;
    public static final int TYPE_SEARCH = 103;
    private LinearLayout mLlCourseOptionLevel;
    private TextView mTvCourseOptionLevel;
    private ImageView mIvCourseOptionLevel;
    private LinearLayout mLlCourseOptionTime;
    private TextView mTvCourseOptionTime;
    private ImageView mIvCourseOptionTime;
    private LinearLayout mLlCourseOptionAction;
    private TextView mTvCourseOptionAction;
    private ImageView mIvCourseOptionAction;
    private SmartRefreshLayout mCourseRefresh;
    private RecyclerView mRvCourse;
    /**
     * initData overwrites this default with whatever the caller passed to newInstance, which may
     * be null.
     */
    private String mSearchKey = "";
    /**
     * One-based page number of the next request: reset to 1 on refresh, raised before a load-more
     * and stepped back by finishRefresh on failure.
     */
    private int page = 1;
    private String mSubjectId;//课程分类ID
    //支付方式
    private String payType = "0";
    //时间
    private String weight = "";
    //级别
    private String level = "";
    //是否新手
    private String isNew = "";
    //是否精品
    private String isDelicate = "";
    private View view;
    //课程列表
    private ArrayList<CourseListBean> mCourseList = new ArrayList<>();
    //适配器
    private CourseListFragmentAdapter mAdapter;
    private EffortCourseActionPop mCourseActionPop;
    /**
     * Read by initView to pick the option bar layout, so it must be set from the arguments before
     * initView runs.
     */
    private int mType;

    public CourseListFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_course_list, container, false);
        // initData must run before initView, because initView reads mType, and initListener needs
        // the views that initView binds.
        initData();
        initView();
        initListener();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load waits until views exist, because setSearchKey reaches autoRefreshList,
        // which uses the list and refresh layout.
        loadData();
    }

    private void loadData() {
        // Re-applies mType to set the new and delicate flags, then setSearchKey starts the first
        // refresh.
        setSearchType(mType);
        setSearchKey(mSearchKey);
    }

    private void initData() {
        Bundle bundle = getArguments();
        // Without arguments, mSubjectId stays null, mSearchKey stays empty and mType stays 0,
        // which matches none of the type constants.
        if (bundle != null) {
            mSubjectId = bundle.getString("subject_id");
            mSearchKey = bundle.getString("searchKey");
            mType = bundle.getInt("type");
        }
    }

    private void initListener() {
        mLlCourseOptionLevel.setOnClickListener(this);
        mLlCourseOptionTime.setOnClickListener(this);
        mLlCourseOptionAction.setOnClickListener(this);
        mCourseRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Starting from page 1 makes refreshCourseListView clear the old rows before
                // adding the new ones.
                page = 1;
                requestInterface();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request so it goes out with the next page
                // number.
                page++;
                requestInterface();
            }
        });
    }

    private void initView() {
        mLlCourseOptionLevel = (LinearLayout) view.findViewById(R.id.ll_course_option_level);
        mTvCourseOptionLevel = (TextView) view.findViewById(R.id.tv_course_option_level);
        mIvCourseOptionLevel = (ImageView) view.findViewById(R.id.iv_course_option_level);
        mLlCourseOptionTime = (LinearLayout) view.findViewById(R.id.ll_course_option_time);
        mTvCourseOptionTime = (TextView) view.findViewById(R.id.tv_course_option_time);
        mIvCourseOptionTime = (ImageView) view.findViewById(R.id.iv_course_option_time);
        mLlCourseOptionAction = (LinearLayout) view.findViewById(R.id.ll_course_option_action);
        mTvCourseOptionAction = (TextView) view.findViewById(R.id.tv_course_option_action);
        mIvCourseOptionAction = (ImageView) view.findViewById(R.id.iv_course_option_action);
        mCourseRefresh = (SmartRefreshLayout) view.findViewById(R.id.course_refresh);
        mRvCourse = (RecyclerView) view.findViewById(R.id.re_course);

        // In subject mode the level sort is hidden, and the time and pay-type options are pushed
        // toward the middle with 37dp of padding on their facing sides.
        if (mType == TYPE_SUBJECT) {
            mLlCourseOptionLevel.setVisibility(View.GONE);
            mLlCourseOptionTime.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            mLlCourseOptionAction.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            int toPx = DensityUtil.dpToPx(getContext(), 37);
            mLlCourseOptionTime.setPadding(0, 0, toPx, 0);
            mLlCourseOptionAction.setPadding(toPx, 0, 0, 0);
        }

        // The adapter shares mCourseList, so refreshCourseListView edits that list in place and
        // then notifies.
        mAdapter = new CourseListFragmentAdapter(mCourseList);
        mRvCourse.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvCourse.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Taps that come too quickly after the previous one are dropped to avoid opening
                // the detail page twice.
                if (XClickUtil.isFastDoubleClick(view)) {
                    return;
                }
                CourseListBean courseListBean = mAdapter.getItem(position);
                ActivitySkipUtils.gotoEffortCourseDetailsAct(courseListBean.getId(), courseListBean.getLevel());
            }
        });

        initActionPop();
    }

    /**
     * Pay-type choices have ids 0 to 3 that become the payType string, so the default "0" matches
     * the first entry.
     */
    private void initActionPop() {
        mCourseActionPop = new EffortCourseActionPop(getActivity());
        ArrayList<EffortOptionBean> list = new ArrayList<>();
        list.add(new EffortOptionBean(0, getResources().getString(R.string.all), false));
        list.add(new EffortOptionBean(1, getResources().getString(R.string.free), false));
        list.add(new EffortOptionBean(2, getResources().getString(R.string.segment_membership), false));
        list.add(new EffortOptionBean(3, getResources().getString(R.string.pay), false));
        mCourseActionPop.setEffortSearchPopList(list);
        // The arrow next to the pay-type label points up while the popup is open and back down
        // when it closes.
        mCourseActionPop.setEffortSearchPopListener(new EffortCourseActionPop.EffortCourseActionPopListener() {
            @Override
            public void clickItem(int position, EffortOptionBean data, boolean reset) {
                refreshFilterOption(data, reset);
            }

            @Override
            public void showPop() {
                mIvCourseOptionAction.setImageResource(R.mipmap.pointing_top);
            }

            @Override
            public void hidePop() {
                mIvCourseOptionAction.setImageResource(R.mipmap.ic_filter_bottom_gray_golden);
            }
        });
        mCourseActionPop.setBackgroundColor(ColorUtils.getColor(android.R.color.transparent));
        mCourseActionPop.setAlignBackground(false);
    }

    private void refreshFilterOption(EffortOptionBean bean, boolean reset) {
        // When reset is true the label takes the chosen text in the theme color, otherwise it goes
        // back to the black default label; either way payType becomes the chosen id, e.g. id 2
        // sends "2".
        if (reset) {
            mTvCourseOptionAction.setTextColor(ColorUtils.getColor(R.color.color_theme));
            mTvCourseOptionAction.setText(bean.getText());
        } else {
            mTvCourseOptionAction.setTextColor(ColorUtils.getColor(R.color.color_black));
            mTvCourseOptionAction.setText(getResources().getString(R.string.way));
        }
        payType = bean.getId() + "";
        autoRefreshList();
    }

    @Override
    public void onClick(View v) {
        // Each sort option cycles "" to "2" to "1" to "2", where "2" shows the descending icon and
        // "1" the ascending one. Choosing one sort clears the other and resetOption greys both
        // first, so at most one is ever active.
        switch (v.getId()) {
            case R.id.ll_course_option_level:
                resetOption();
                if (TextUtils.isEmpty(level)) {
                    level = "2";
                } else if (level.equals("2")) {
                    level = "1";
                } else {
                    level = "2";
                }
                refreshOptionLevel(level.equals("2"));
                weight = "";
                break;
            case R.id.ll_course_option_time:
                resetOption();
                if (TextUtils.isEmpty(weight)) {
                    weight = "2";
                } else if (weight.equals("2")) {
                    weight = "1";
                } else {
                    weight = "2";
                }
                refreshOptionTime(weight.equals("2"));
                level = "";
                break;
            case R.id.ll_course_option_action:
                // Opening the popup does not refresh; the refresh comes from refreshFilterOption
                // when an item is picked.
                mCourseActionPop.showPopupWindow(mTvCourseOptionAction);
                return;
            default:
                return;
        }
        autoRefreshList();
    }

    //自动刷新
    public void autoRefreshList() {
        // Any exception from scrolling or the auto-refresh is printed and swallowed, so callers
        // such as setSearchKey never fail here. autoRefresh fires the refresh listener, which sets
        // page to 1 and sends the request.
        try {
            mRvCourse.smoothScrollToPosition(0);
            mCourseRefresh.autoRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The arguments stored here are read back in initData when the view is created.
     */
    public static CourseListFragment newInstance(String subjectId, String searchKey, int type) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle args = new Bundle();
        args.putString("subject_id", subjectId);
        args.putString("searchKey", searchKey);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    //设置列表类型（新手 / 精品）
    public void setSearchType(int type) {
        mType = type;
        // Other types leave isNew and isDelicate as they were, which is empty unless set earlier.
        switch (type) {
            case TYPE_NEW:
                isNew = "1";
                isDelicate = "";

                break;
            case TYPE_DELICATE:
                isNew = "";
                isDelicate = "1";
                break;
        }
    }

    /**
     * 修改级别选项卡
     */
    public void refreshOptionLevel(boolean isDesc) {
        // Highlights the level option in the theme color and shows the descending icon when isDesc
        // is true, otherwise the ascending one.
        int color = ColorUtils.getColor(R.color.color_theme);
        mTvCourseOptionLevel.setTextColor(color);
        mIvCourseOptionLevel.setImageResource(isDesc ? R.mipmap.ic_effort_sort_desc : R.mipmap.ic_effort_sort_asc);
    }

    /**
     * 修改时长选项卡
     */
    public void refreshOptionTime(boolean isDesc) {
        int color = ColorUtils.getColor(R.color.color_theme);
        mTvCourseOptionTime.setTextColor(color);
        mIvCourseOptionTime.setImageResource(isDesc ? R.mipmap.ic_effort_sort_desc : R.mipmap.ic_effort_sort_asc);
    }

    public void resetOption() {
        // Greys both sort options so only the one tapped next is highlighted.
        int color = ColorUtils.getColor(R.color.color_black);
        mTvCourseOptionLevel.setTextColor(color);
        mTvCourseOptionTime.setTextColor(color);
        mIvCourseOptionLevel.setImageResource(R.mipmap.ic_sort_gray);
        mIvCourseOptionTime.setImageResource(R.mipmap.ic_sort_gray);
    }

    /**
     * 搜索
     */
    public void setSearchKey(String searchKey) {
        // The stored key goes into the next request, which autoRefreshList starts right away.
        mSearchKey = searchKey;
        autoRefreshList();
    }

    /**
     * 搜索
     */
    public void searchRefresh(String searchKey) {
        // Clears the empty view and turns refresh and load-more back on, since addEmptyView turns
        // load-more off when a previous result was empty.
        mAdapter.removeEmptyView();
        mCourseRefresh.setEnableRefresh(true);
        mCourseRefresh.setEnableLoadMore(true);
        setSearchKey(searchKey);
    }

    private void requestInterface() {
        // Every filter field is sent as it currently stands, so a field cleared by a tap, such as
        // level after a time sort, is sent as an empty string.
        mvpPresenter.loadCourseList(page, mSubjectId, payType, weight, level, isNew, isDelicate, mSearchKey);
    }


    /***
     * 获取课程信息
     */
    @Override
    public void refreshCourseListView(List<CourseListBean> list) {
        //刷新课程信息
        if (page == 1) {
            // Page 1 replaces the list; later pages append to it.
            mCourseList.clear();
        }
        if (list != null) {
            mCourseList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
        mCourseRefresh.finishRefresh();
        // Load-more finishes after 300 ms as successful, and is marked as having no more data when
        // this page came back null or empty, which stops further load-more.
        mCourseRefresh.finishLoadMore(300, true, list == null || list.size() <= 0);//延迟、是否成功、是否没有更多数据

        addEmptyView();
    }

    /**
     * 当前无课程状态
     */
    private void addEmptyView() {
        // The empty view appears only when the whole list is empty, and load-more then stays off
        // until searchRefresh turns it back on.
        if (mCourseList.size() <= 0) {
            View emptyView = EmptyViewUtils.getFoundListEmptyView(getActivity(), getResources().getString(R.string.no_course));
            if (emptyView != null) {
                mAdapter.setEmptyView(emptyView);
                //加载完成
                mCourseRefresh.setEnableLoadMore(false);
            }
        }
    }

    @Override
    public CourseFragmentPresenter createPresenter() {
        return new CourseFragmentPresenter(this);
    }

    @Override
    public void getMessageFail(String message) {
        // Failure messages from the presenter are shown as a centered toast.
        toastShowCenter(message);
    }

    /**
     * Called on failure. It stops both indicators and steps a load-more page back, without changing
     * the shown list.
     */
    @Override
    public void finishRefresh() {
        // The page never drops below 1, so a failed refresh at page 1 stays at 1.
        if (page > 1) {
            page--;
        }
        mCourseRefresh.finishRefresh();
        mCourseRefresh.finishLoadMore();
        addEmptyView();

    }

}
