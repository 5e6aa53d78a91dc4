/*
 * Shows a list of course subjects beside a checkable category list, with level and time sort
 * headers and a filter popup, all driven by an EffortCoursePresenter that reports back through the
 * EffortCourseView callbacks. onCreateView reads the arguments, builds the lists and adapters,
 * binds the views and attaches listeners, and onViewCreated then asks the presenter for the level
 * list. Results arrive in refreshSubjectListView and refreshSubjectCategoryListView, which mutate
 * the shared lists in place. The isLoadFinish flag opens 800 ms after each load completes and
 * gates the sort and filter clicks. Search key and type changes are forwarded to the presenter,
 * and a search change triggers an automatic refresh.
 */
package com.obvolix.effort.course;

import android.content.Intent;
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obvolix.R;
import com.obvolix.base.MvpFragment;
import com.obvolix.bean.effort.EffortFilterBean;
import com.obvolix.bean.effort.EffortOptionBean;
import com.obvolix.effort.course.adapter.EffortCourseSubCategoryListAdapter;
import com.obvolix.effort.course.adapter.EffortSubjectListAdapter;
import com.obvolix.effort.course.bean.SubjectListBean;
import com.obvolix.effort.present.EffortCoursePresenter;
import com.obvolix.effort.search.listener.SearchRefreshListener;
import com.obvolix.effort.segment.bean.AchievementsResponse;
import com.obvolix.effort.view.EffortCourseView;
import com.obvolix.util.EmptyViewUtils;
import com.obvolix.util.XClickUtil;
import com.obvolix.view.pop.EffortCourseActionPop;
import com.obvolix.view.recyclerview.decoration.SpacesItemVerticalDecoration;
import com.obvolix.view.tab.MainTabHideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程
 */
public class MartialArtsFragment extends MvpFragment<EffortCoursePresenter> implements EffortCourseView, View.OnClickListener, SearchRefreshListener {

    /**
     * Argument keys read by initData; the two TYPE values are the only ones setSearchType maps to
     * presenter flags.
     */
    public static final String BUNDLE_SEARCH_KEY_STRING = "bundle_search_key";
    public static final String BUNDLE_COURSE_TYPE_INT = "bundle_course_type_key";
    public static final int TYPE_NEW = 100;
    public static final int TYPE_DELICATE = 101;

    /**
     * Taken from the arguments, where getInt yields 0 when the key is absent, or set by
     * setSearchType.
     */
    private int mType;
    /**
     * initData replaces this with the argument value, which is null when the bundle lacks the
     * search key.
     */
    private String mSearchKey = "";

    private RecyclerView mRvCourseCategoryList;
    private RecyclerView mRvCourseList;
    private SmartRefreshLayout mSmartRefreshLayout;

    private LinearLayout mLlOptionLevel;
    private LinearLayout mLlOptionTime;
    private LinearLayout mLlOptionAction;
    private TextView mTvOptionLevel;
    private TextView mTvOptionTime;
    private TextView mTvOptionAction;
    private ImageView mIvOptionLevel;
    private ImageView mIvOptionTime;
    private ImageView mIvOptionAction;

    private EffortSubjectListAdapter mSubjectListAdapter;
    private EffortCourseSubCategoryListAdapter mSubjectCategoryListAdapter;
    /**
     * Both lists are held by their adapters and are only cleared, appended or rechecked in place,
     * so replacing either object would detach it from the list on screen.
     */
    private ArrayList<SubjectListBean> mSubjectList;
    private ArrayList<EffortFilterBean> mSubjectCategoryList;

    /**
     * Index of the checked category, used to ignore repeat clicks; the last position is compared
     * with a new click to pick the scroll direction.
     */
    private int mCategoryCurrentPosition;
    private int mCategoryLastPosition;

    private EffortCourseActionPop mCourseActionPop;
    /**
     * Created with the fragment, so its delayed runnables run on that thread; used only to open
     * the load gate.
     */
    private Handler mHandler = new Handler();

    /**
     * Root inflated in onCreateView; every findViewById in the init methods reads from it, so they
     * must run after inflation.
     */
    private View view;
    private TextView tv_achievement;
    public MartialArtsFragment() {
    }

    /**
     * No type is stored here, so initData later reads 0 for mType, which matches neither TYPE
     * constant.
     */
    public static MartialArtsFragment newInstance(String searchKey) {
        MartialArtsFragment fragment = new MartialArtsFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_SEARCH_KEY_STRING, searchKey);
        fragment.setArguments(args);
        return fragment;
    }


    public static MartialArtsFragment newInstance(String searchKey, int type) {
        MartialArtsFragment fragment = new MartialArtsFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_SEARCH_KEY_STRING, searchKey);
        args.putInt(BUNDLE_COURSE_TYPE_INT, type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public EffortCoursePresenter createPresenter() {
        return new EffortCoursePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_effort_course, container, false);
        // initData must come first because initView attaches the adapters it creates, and
        // initListener last because it registers on those views and adapters.
        initData();
        initView();
        initListener();
        return view;
    }




    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the view exists, so the presenter's callbacks find bound views.
        loadData();
    }

    private void loadData() {
        mvpPresenter.loadEffortLevelList();
    }

    private void initListener() {
        mLlOptionLevel.setOnClickListener(this);
        mLlOptionTime.setOnClickListener(this);
        mLlOptionAction.setOnClickListener(this);

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mvpPresenter.loadMoreCourse();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh reloads the achievement banner as well as the first page of
                // courses.
                mvpPresenter.loadAchievements();
                mvpPresenter.refreshCourse();
            }
        });

        mSubjectListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Drops rapid repeat taps so one tap opens a single detail screen.
                if (XClickUtil.isFastDoubleClick(view)) {
                    return;
                }

                // Guards against a position that no longer exists after the list was cleared or
                // reloaded.
                if (position < 0 || position >= mSubjectList.size()) {
                    return;
                }

                SubjectListBean bean = mSubjectList.get(position);
                // Opens the course list for the tapped subject, passing its name as the title and
                // its id.
                Intent intent = new Intent(getContext(), CourseListActivity.class);
                intent.putExtra("title", bean.getName());
                intent.putExtra("subject_id", bean.getId());
                getContext().startActivity(intent);
            }
        });

        mSubjectCategoryListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, final int position) {
                // A tap outside the current category list is ignored.
                if (position < 0 || position >= mSubjectCategoryList.size()) {
                    return;
                }

                // Re-clicking the current category keeps it checked and sends no level filter and
                // no reload.
                if (mCategoryCurrentPosition == position) {
                    return;
                }

                // Clears every check first so exactly one category stays checked after this click.
                for (EffortFilterBean bean : mSubjectCategoryList) {
                    bean.setCheck(false);
                }

                // Detached while the list is moved programmatically and attached again after
                // scrollToPosition below.
                MainTabHideUtils.clearScrollViewTabListener(mRvCourseCategoryList);

                mCategoryCurrentPosition = position;

                EffortFilterBean category = mSubjectCategoryList.get(position);
                category.setCheck(true);
                // The whole list is redrawn because the previously checked row is not tracked by
                // index.
                mSubjectCategoryListAdapter.notifyDataSetChanged();

                long id = category.getId();
                // The category id is passed to the presenter as a string.
                mvpPresenter.clickLevelFilter(String.valueOf(id));

                // Half the visible rows is added past the target when moving down, or subtracted
                // when moving up, so the pick is not left at the edge; with 10 visible rows and
                // the last click at 3, clicking 7 scrolls to 12, while clicking 2 gives 2 - 5 + 1
                // = -2, clamped to 0.
                int count = mRvCourseCategoryList.getChildCount() / 2;
                int newTargetPosition;
                if (position > mCategoryLastPosition) {
                    newTargetPosition = position + count;
                } else {
                    newTargetPosition = position - count + 1;
                    if (newTargetPosition <= 0) {
                        newTargetPosition = 0;
                    }
                }

                // Updated only after the direction is decided, since that comparison needs the
                // previous value.
                mCategoryLastPosition = position;
                mRvCourseCategoryList.scrollToPosition(newTargetPosition);
                MainTabHideUtils.scrollViewTabListener(mRvCourseCategoryList, 2);
            }
        });

        MainTabHideUtils.scrollViewTabListener(mSmartRefreshLayout, 2);
        MainTabHideUtils.scrollViewTabListener(mRvCourseList, 2);
    }

    /**
     * Always scrolls downward by half the visible rows; with 6 rows laid out and position 4 the
     * target is 7.
     */
    private void scrollCategoryToPosition(int lastPosition) {
        int count = mRvCourseCategoryList.getChildCount() / 2;
        int newTargetPosition;
        newTargetPosition = lastPosition + count;
        mRvCourseCategoryList.scrollToPosition(newTargetPosition);
        MainTabHideUtils.scrollViewTabListener(mRvCourseCategoryList, 2);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Both values are read only when arguments exist; otherwise the field defaults stay.
            mSearchKey = bundle.getString(BUNDLE_SEARCH_KEY_STRING);
            mType = bundle.getInt(BUNDLE_COURSE_TYPE_INT);
        }

        mSubjectList = new ArrayList<>();
        // Each adapter keeps the list passed here, which is why later updates mutate these
        // objects.
        mSubjectListAdapter = new EffortSubjectListAdapter(getActivity(), mSubjectList);
        mSubjectCategoryList = new ArrayList<>();
        mSubjectCategoryListAdapter = new EffortCourseSubCategoryListAdapter(mSubjectCategoryList);
    }

    private void initView() {
        initAchievement();
        initOption();
        initCourseCategoryListView();
        initCourseListView();
        initActionPop();
    }

    private void initAchievement() {
        tv_achievement = view.findViewById(R.id.tv_achievement);
    }


    private void initOption() {
        mLlOptionLevel = (LinearLayout) view.findViewById(R.id.ll_course_option_level);
        mLlOptionTime = (LinearLayout) view.findViewById(R.id.ll_course_option_time);
        mLlOptionAction = (LinearLayout) view.findViewById(R.id.ll_course_option_action);

        mTvOptionLevel = (TextView) view.findViewById(R.id.tv_course_option_level);
        mTvOptionTime = (TextView) view.findViewById(R.id.tv_course_option_time);
        mTvOptionAction = (TextView) view.findViewById(R.id.tv_course_option_action);

        mIvOptionLevel = (ImageView) view.findViewById(R.id.iv_course_option_level);
        mIvOptionTime = (ImageView) view.findViewById(R.id.iv_course_option_time);
        mIvOptionAction = (ImageView) view.findViewById(R.id.iv_course_option_action);
    }

    private void initCourseCategoryListView() {
        mRvCourseCategoryList = view.findViewById(R.id.rv_course_category_list);
        mRvCourseCategoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvCourseCategoryList.setAdapter(mSubjectCategoryListAdapter);
    }

    private void initCourseListView() {
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srl_course_refresh);
        MainTabHideUtils.scrollViewTabListener(mSmartRefreshLayout, 2);

        mRvCourseList = (RecyclerView) view.findViewById(R.id.rv_course_list);
        mRvCourseList.setLayoutManager(new LinearLayoutManager(getActivity()));
        SpacesItemVerticalDecoration decoration = new SpacesItemVerticalDecoration(SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(6));
        mRvCourseList.addItemDecoration(decoration);
        mRvCourseList.setAdapter(mSubjectListAdapter);
    }

    private void initActionPop() {
        mCourseActionPop = new EffortCourseActionPop(getActivity());

        ArrayList<EffortOptionBean> list = new ArrayList<>();
        // Filter ids 0 to 3; id 0 is also sent when any option is unchecked, so unchecking and
        // choosing all courses send the same value.
        list.add(new EffortOptionBean(0, getResources().getString(R.string.all_courses), false));//所有课程
        list.add(new EffortOptionBean(1, getResources().getString(R.string.free), false));//免费
        list.add(new EffortOptionBean(2, getResources().getString(R.string.segment_membership), false));//段位特权
        list.add(new EffortOptionBean(3, getResources().getString(R.string.pay), false));//付费
        mCourseActionPop.setEffortSearchPopList(list);
        mCourseActionPop.setEffortSearchPopListener(new EffortCourseActionPop.EffortCourseActionPopListener() {
            @Override
            public void showPop() {
                // The arrow icon tracks the popup's open state.
                mIvOptionAction.setImageResource(R.mipmap.pointing_top);
            }

            @Override
            public void hidePop() {
                mIvOptionAction.setImageResource(R.mipmap.pointing_bottom);
            }

            @Override
            public void clickItem(int position, EffortOptionBean bean, boolean isCheck) {
                // Filter picks are ignored until the last load has finished and the gate opened.
                if (isLoadFinish) {
                    refreshFilterOption(bean, isCheck);
                }
            }
        });
        mCourseActionPop.setBackgroundColor(ColorUtils.getColor(android.R.color.transparent));
        mCourseActionPop.setAlignBackground(false);
    }

    @Override
    public void onClick(View v) {
        // Level and time sorting are ignored while loading, but the filter popup opens regardless;
        // only its item clicks are gated.
        switch (v.getId()) {
            case R.id.ll_course_option_level:
                if (isLoadFinish) {
                    mvpPresenter.clickLevel();
                }
                break;
            case R.id.ll_course_option_time:
                if (isLoadFinish) {
                    mvpPresenter.clickTime();
                }
                break;
            case R.id.ll_course_option_action:
                showActionPop();
                break;
        }
    }


    @Override
    public void resetOption() {
        // Returns both sort headers to black with the neutral icon; the filter header is left
        // unchanged.
        int colorBlack = ColorUtils.getColor(R.color.color_black);
        mTvOptionLevel.setTextColor(colorBlack);
        mTvOptionTime.setTextColor(colorBlack);
        mIvOptionLevel.setImageResource(R.mipmap.ic_sort_gray);
        mIvOptionTime.setImageResource(R.mipmap.ic_sort_gray);
    }

    @Override
    public void refreshOptionLevel(boolean isDesc) {
        // Highlights the level header and picks the descending or ascending icon from isDesc.
        int colorTheme = ColorUtils.getColor(R.color.color_theme);
        mTvOptionLevel.setTextColor(colorTheme);
        if (isDesc) {
            mIvOptionLevel.setImageResource(R.mipmap.ic_effort_sort_desc);
        } else {
            mIvOptionLevel.setImageResource(R.mipmap.ic_effort_sort_asc);
        }
    }

    @Override
    public void refreshOptionTime(boolean isDesc) {
        int colorTheme = ColorUtils.getColor(R.color.color_theme);
        mTvOptionTime.setTextColor(colorTheme);
        if (isDesc) {
            mIvOptionTime.setImageResource(R.mipmap.ic_effort_sort_desc);
        } else {
            mIvOptionTime.setImageResource(R.mipmap.ic_effort_sort_asc);
        }
    }


    @Override
    public void refreshSubjectListView(List<SubjectListBean> list, boolean isClearList, boolean last) {
        // A clearing call replaces the list, as for a refresh or first page; otherwise the page is
        // appended.
        if (isClearList) {
            mSubjectList.clear();
        }

        mSubjectList.addAll(list);
        mSubjectListAdapter.notifyDataSetChanged();

        mSmartRefreshLayout.finishRefresh();
        // The third argument is the library's no-more-data flag and receives the inverse of last,
        // with the footer closing after 300 ms.
        mSmartRefreshLayout.finishLoadMore(300, true, !last);
        addEmptyView();
        // Starts the 800 ms wait before sort and filter clicks are accepted again.
        setLoadFinish(true);
    }

    @Override
    public void refreshSubjectCategoryListView(List<EffortFilterBean> list, int currentPosition) {
        // Appends without clearing, so a second call with 5 items adds them after the 5 already
        // shown.
        mSubjectCategoryList.addAll(list);
        mSubjectCategoryListAdapter.notifyDataSetChanged();
        mCategoryCurrentPosition = currentPosition;
        // getChildCount counts only laid-out rows and is 0 before the first layout pass, so the
        // scroll waits 500 ms for the new rows.
        new Handler().postDelayed(() -> {
                    scrollCategoryToPosition(currentPosition);
                }
                , 500);

    }

    @Override
    public void getMessageFail(String message) {
        toastShowCenter(message);
    }

    @Override
    public void autoRefreshList() {
        // Any exception from starting the refresh or scrolling is printed and swallowed.
        try {
            mSmartRefreshLayout.autoRefresh();
            mRvCourseList.scrollToPosition(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finishRefresh() {
        // Ends both indicators without touching the data, then shows the empty view if needed and
        // opens the gate.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        addEmptyView();
        setLoadFinish(true);
    }

    private void addEmptyView() {
        // The empty view is set only when no subjects are loaded; searchRefresh removes it.
        if (mSubjectList.size() <= 0) {
            View emptyView = EmptyViewUtils.getFoundListEmptyView(getActivity(), getResources().getString(R.string.no_subject));
            if (emptyView != null) {
                mSubjectListAdapter.setEmptyView(emptyView);
            }
        }
    }

    private void showActionPop() {
        mCourseActionPop.showPopupWindow(mLlOptionAction);
    }

    private void refreshFilterOption(EffortOptionBean bean, boolean isCheck) {
        // A checked option shows its own text highlighted; unchecking restores the default label
        // in black.
        if (isCheck) {
            int colorTheme = ColorUtils.getColor(R.color.color_theme);
            mTvOptionAction.setTextColor(colorTheme);
            mTvOptionAction.setText(bean.getText());
        } else {
            mTvOptionAction.setTextColor(ColorUtils.getColor(R.color.color_black));
            mTvOptionAction.setText(getResources().getString(R.string.way));
        }

        // 0 is sent when the option is unchecked, otherwise the option's id.
        int id = 0;
        if (isCheck) {
            id = bean.getId();
        }

        mvpPresenter.clickFilter(id);
    }

    @Override
    public void searchRefresh(String searchKey) {
        // Clears the empty view and re-enables both gestures before setSearchKey starts an
        // automatic refresh.
        mSubjectListAdapter.removeEmptyView();
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        setSearchKey(searchKey);
    }

    /**
     * Gate for sort and filter clicks; false until the first load finishes.
     */
    private boolean isLoadFinish;

    @Override
    public void setLoadFinish(boolean isFinish) {
        // True takes effect after 800 ms while false is immediate, and a false set during that
        // wait does not cancel the pending true.
        if (isFinish) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    markLoadFinished();
                }
            }, 800);
        } else {
            isLoadFinish = false;
        }
    }

    private void markLoadFinished() {
        isLoadFinish = true;
    }

    public void setSearchKey(String key) {
        mSearchKey = key;
        // The presenter gets the new key before autoRefresh fires the refresh listener, so the
        // reload uses it.
        mvpPresenter.setSearchKey(mSearchKey);
        autoRefreshList();
    }


    public void setSearchType(int type) {
        mType = type;

        // Each known type sets one presenter flag and clears the other; any other value leaves
        // both flags as they were.
        switch (type) {
            case TYPE_NEW:
                mvpPresenter.setNew(true);
                mvpPresenter.setDelicate(false);
                break;
            case TYPE_DELICATE:
                mvpPresenter.setNew(false);
                mvpPresenter.setDelicate(true);
                break;
        }
    }

    /**
     * 添加成绩
     *
     * @param achievementsResponse
     */
    @Override
    public void refreshAchievementView(AchievementsResponse achievementsResponse) {
        // A null response leaves the banner unchanged.
        if (achievementsResponse != null) {
            String curriculum = achievementsResponse.getCurriculum();
            // An empty value is treated as "0%".
            if (TextUtils.isEmpty(curriculum)) {
                curriculum = "0%";
            }
            SpanUtils spanUtils = null;
            // Any value starting with "0", such as "0%" or "0.5%", shows the no-courses text
            // instead of a percentage.
            if (curriculum.startsWith("0")) {
                spanUtils = SpanUtils.with(tv_achievement).append(getString(R.string.no_courses));
            } else {
                // The value sits between two text pieces, bold at 17 sp and in its own color.
                spanUtils = SpanUtils.with(tv_achievement).append(getString(R.string.course_has_exceeded) + " ").setForegroundColor(ColorUtils.getColor(R.color.color_ffffff))
                        .append(curriculum)
                        .setBold()
                        .setForegroundColor(ColorUtils.getColor(R.color.color_BE0B1F))
                        .setFontSize(17, true)
                        .append(" " + getString(R.string.student));
            }

            // Colors the last appended piece white and writes the built text into tv_achievement.
            spanUtils.setForegroundColor(ColorUtils.getColor(R.color.color_ffffff))
                    .create();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is reloaded each time the fragment resumes, in addition to each
        // pull-to-refresh.
        mvpPresenter.loadAchievements();
    }
}
