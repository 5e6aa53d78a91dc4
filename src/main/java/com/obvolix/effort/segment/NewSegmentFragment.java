/*
 * Builds a home screen from a banner carousel, a six-entry shortcut grid, a hot-word tag grid, a
 * horizontal activity list and two two-column course sections. onCreateView inflates the layout
 * and initView binds each view and creates every adapter and listener. onViewCreated then calls
 * requestData, which asks the presenter for each section's data. The presenter answers through the
 * HomePageView callbacks further down, and each callback fills an adapter created earlier. So
 * initView must finish before any request goes out. Pull-to-refresh repeats requestData, and
 * onResume reloads the notice badge shown on the last shortcut entry.
 */
package com.obvolix.effort.segment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obvolix.R;
import com.obvolix.base.MvpFragment;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.ImageViewPagerBean;
import com.obvolix.bean.effort.EffortOptionBean;
import com.obvolix.effort.adapter.EffortHomeActivityAdapter;
import com.obvolix.effort.adapter.EffortHomeCourseThemeItemAdapter;
import com.obvolix.effort.adapter.EffortHomeOptionAdapter;
import com.obvolix.effort.adapter.EffortHotCouresAdapter;
import com.obvolix.effort.course.bean.CourseListBean;
import com.obvolix.effort.examination.activity.ResultInquiryActivity;
import com.obvolix.effort.present.HomePagePresenter;
import com.obvolix.effort.segment.activity.ExamAnnouncementActivity;
import com.obvolix.effort.segment.bean.AchievementsResponse;
import com.obvolix.effort.segment.bean.ActivityHotResponse;
import com.obvolix.effort.segment.bean.HotWordResponse;
import com.obvolix.effort.view.HomePageView;
import com.obvolix.event.PageSwitchEvent;
import com.obvolix.mine.activity.MineRegisterInformationActivity;
import com.obvolix.util.StatisticalAnalysisUtil;
import com.obvolix.util.XClickUtil;
import com.obvolix.util.banner.BannerHelper;
import com.obvolix.util.banner.BannerImageLoader;
import com.obvolix.util.banner.PaddingBanner;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.view.recyclerview.decoration.SpacesItemHorizontalDecoration;
import com.obvolix.view.tab.MainTabHideUtils;
import com.obvolix.web.H5Manager;
import com.zk.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the presenter's view, receiving one callback per section, and as the click handler for
 * the four section titles registered in initView.
 */
public class NewSegmentFragment extends MvpFragment<HomePagePresenter> implements View.OnClickListener, HomePageView {

    /**
     * Root of the inflated layout, set in onCreateView; initView looks up every child view through
     * it, so it must be assigned first.
     */
    private View view;
    private SmartRefreshLayout srlRefresh;
    private NestedScrollView mNestedScrollView;

    private PaddingBanner effortBanner;

    private TextView tvAchievement;

    private RecyclerView rvOptionList;
    private ArrayList<EffortOptionBean> mHomeOptionList;
    private EffortHomeOptionAdapter mHomeOptionAdapter;

    private LinearLayout llCourseRoot;
    private TextView tvCourseTitle;

    private RecyclerView rvCourseTag;
    private EffortHotCouresAdapter effortHotCouresAdapter;
    private TextView tvCourseEmpty;

    private TextView tvActivityTitle;
    private RecyclerView rvActivityList;
    private EffortHomeActivityAdapter mNewActivityAdapter;

    private TextView tvNoviceTitle;
    private RecyclerView rvNovice;
    private EffortHomeCourseThemeItemAdapter mCourseThemeAdapter;

    private TextView tvAdvancedTitle;
    private RecyclerView rvAdvanced;
    private EffortHomeCourseThemeItemAdapter adapterTutorials;

    /**
     * Banner entries from the last successful guide response, in the same order as the images
     * handed to the carousel. It starts empty, so clicks before any data arrives fail the bounds
     * check and do nothing.
     */
    private List<ImageViewPagerBean.ListBean> listBeans = new ArrayList<>();

    @Override
    public HomePagePresenter createPresenter() {
        // The presenter is given this fragment as its view, so its results come back through the
        // HomePageView methods below.
        return new HomePagePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_new_homepage, container, false);

        // All views, adapters and listeners are set up before the view is returned, so the
        // requests fired in onViewCreated always find their target adapters.
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests go out only after the views are bound. The callbacks dereference the adapters
        // without null checks.
        requestData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge is reloaded each time the fragment comes back to the foreground. On first
        // display it is requested twice: once from requestData and once here.
        mvpPresenter.loadNoticeBadge();
    }

    private void initView() {
        srlRefresh = view.findViewById(R.id.srl_refresh);
        // The refresh layout and the nested scroll view are both registered with the same
        // tab-hiding helper and argument, so scrolling either one reaches it.
        MainTabHideUtils.scrollViewTabListener(srlRefresh, 2);
        mNestedScrollView = view.findViewById(R.id.nsv_scroll);
        MainTabHideUtils.scrollViewTabListener(mNestedScrollView, 2);

        effortBanner = view.findViewById(R.id.effort_banner);

        tvAchievement = view.findViewById(R.id.tv_achievement);

        rvOptionList = view.findViewById(R.id.rv_option_list);

        llCourseRoot = view.findViewById(R.id.cl_course_root);
        tvCourseTitle = view.findViewById(R.id.tv_course_title);
        tvCourseTitle.setOnClickListener(this);
        rvCourseTag = view.findViewById(R.id.tcl_course_tag);
        tvCourseEmpty = view.findViewById(R.id.tv_course_empty);

        tvActivityTitle = view.findViewById(R.id.tv_activity_title);
        tvActivityTitle.setOnClickListener(this);
        rvActivityList = view.findViewById(R.id.rv_activity_list);

        tvNoviceTitle = view.findViewById(R.id.tv_novice_title);
        tvNoviceTitle.setOnClickListener(this);
        rvNovice = view.findViewById(R.id.rv_novice);
        tvAdvancedTitle = view.findViewById(R.id.tv_advanced_title);
        tvAdvancedTitle.setOnClickListener(this);
        rvAdvanced = view.findViewById(R.id.rv_advanced);

        // Each init call configures one section independently of the others; they only need to run
        // after the findViewById lookups above.
        initRefresh();
        initBanner();
        initOption();
        initCourse();
        initActivity();
        initNovice();
        initTutorials();
    }

    /**
     * Issues seven independent presenter calls. Each result returns through its own callback, so
     * sections fill in whatever order the responses arrive.
     */
    private void requestData() {
        mvpPresenter.getGuide();//轮播图
        mvpPresenter.achievements();//成绩统计
        mvpPresenter.getHotWord();//热搜词
        mvpPresenter.applicationsHot();//受欢迎的活动
        mvpPresenter.getCourseList();//获得新手必学的数据
        mvpPresenter.getCourseList2();//获得所有易学的数据
        mvpPresenter.loadNoticeBadge(); //获取角标数量
    }

    private void initRefresh() {
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData();
                // The refresh indicator is closed right after the requests are sent, without
                // waiting for any response.
                srlRefresh.finishRefresh();
            }
        });
        // Only pull-down refresh is used; loading more at the bottom is switched off.
        srlRefresh.setEnableLoadMore(false);
    }

    /**
     * 初始化Banner
     */
    private void initBanner() {
        effortBanner.setImageLoader(new BannerImageLoader());
        effortBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                try {
                    // The position is checked against the current entries because the carousel may
                    // report a click before data arrives or when its image count differs from
                    // listBeans.
                    if (position >= 0 && position < listBeans.size()) {
                        ImageViewPagerBean.ListBean listBean = listBeans.get(position);
                        BannerHelper.getInstance().bannerJump(getActivity(), listBean);
                    }
                } catch (Exception e) {

                }
            }
        });
        //轮播间隔时间
        effortBanner.setDelayTime(5000);
    }

    private void initOption() {
        // A four-column grid, so the six entries lay out as two rows of four and two. Vertical
        // scrolling is disabled so the grid sizes to its content inside the outer scroll view.
        rvOptionList.setLayoutManager(new GridLayoutManager(getActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Entry order matters: the click switch maps positions 0 to 5 to these entries, and
        // refreshTestSiteNoticeCount writes to the last entry. Inserting or reordering entries
        // requires updating both.
        mHomeOptionList = new ArrayList<>();
        mHomeOptionList.add(new EffortOptionBean(R.mipmap.icon_level_courses, StringUtils.getString(R.string.effort_segment_course)));
        mHomeOptionList.add(new EffortOptionBean(R.mipmap.icon_dpz_introduce, StringUtils.getString(R.string.duan_pin_zhi_introduce)));
        mHomeOptionList.add(new EffortOptionBean(R.mipmap.icon_sign_up_query, StringUtils.getString(R.string.enroll_query)));
        mHomeOptionList.add(new EffortOptionBean(R.mipmap.icon_score_query, StringUtils.getString(R.string.achievement_query)));
        mHomeOptionList.add(new EffortOptionBean(R.mipmap.icon_certificate_query, StringUtils.getString(R.string.title_certificate_query)));
        mHomeOptionList.add(new EffortOptionBean(R.mipmap.icon_examination_notice, StringUtils.getString(R.string.test_site_notice)));
        mHomeOptionAdapter = new EffortHomeOptionAdapter(getActivity(), mHomeOptionList);
        mHomeOptionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                // Positions 0 and 1 post a PageSwitchEvent to another part of the app instead of
                // starting an activity. Positions 2, 3 and 5 open screens directly, and 4 goes
                // through the routing helper.
                switch (position) {
                    case 0: {
                        //段品课程
                        EventBus.getDefault().post(new PageSwitchEvent(true, 2));
                    }
                    break;
                    case 1: {
                        //段品制介绍
                        EventBus.getDefault().post(new PageSwitchEvent(true, 4));
                    }
                    break;
                    case 2://报名查询
                        startActivity(new Intent(mActivity, MineRegisterInformationActivity.class));
                        break;
                    case 3://成绩查询
                        startActivity(new Intent(mActivity, ResultInquiryActivity.class));
                        break;
                    case 4:
                        ActivitySkipUtils.gotoCertificateQuery(1);  //1:证书查询
                        break;

                    case 5://考点通知
                        startActivity(new Intent(mActivity, ExamAnnouncementActivity.class));
                        break;
                }
            }
        });
        rvOptionList.setAdapter(mHomeOptionAdapter);
    }

    private void initCourse() {
        effortHotCouresAdapter = new EffortHotCouresAdapter();
        // A three-column, non-scrolling grid for the hot-word tags.
        rvCourseTag.setLayoutManager(new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Nested scrolling is turned off so drags over the tags are handled by the outer
        // NestedScrollView.
        rvCourseTag.setNestedScrollingEnabled(false);
        rvCourseTag.setAdapter(effortHotCouresAdapter);
        effortHotCouresAdapter.setOnItemClickListener(new EffortHotCouresAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Rapid repeat taps on the same view are dropped, so only one search screen opens.
                if (XClickUtil.isFastDoubleClick(view)) {
                    return;
                }
                // The tapped hot word's name is passed as the search term.
                ActivitySkipUtils.gotoSearchEffortDetails(effortHotCouresAdapter.getItem(position).getName(), 0);
            }
        });
    }

    private void initActivity() {
        //最新活动列表
        LinearLayoutManager activityListLayoutManager = new LinearLayoutManager(getActivity());
        activityListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvActivityList.setLayoutManager(activityListLayoutManager);
        // Spacing values are given in dp and converted to pixels for the device density. For
        // example, 10dp becomes 30px on a 3.0-density screen.
        rvActivityList.addItemDecoration(new SpacesItemHorizontalDecoration(SizeUtils.dp2px(10), SizeUtils.dp2px(16), SizeUtils.dp2px(16)));
        mNewActivityAdapter = new EffortHomeActivityAdapter();
        rvActivityList.setAdapter(mNewActivityAdapter);
        mNewActivityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (XClickUtil.isFastDoubleClick(view)) return;
                // Only clicks whose reported view id is item_layout open the activity detail page.
                // Any other id is ignored.
                if (view.getId() == R.id.item_layout) {
                    H5Manager.getInstance().openEffortActivityDetailH5(mActivity, mNewActivityAdapter.getItem(position).getActivityCode());
                }
            }
        });
    }

    private void initNovice() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                //禁止垂直滑动
                return false;
            }
        };
        rvNovice.setLayoutManager(gridLayoutManager);
        mCourseThemeAdapter = new EffortHomeCourseThemeItemAdapter();
        // Both course sections share one adapter class. The type value tells them apart: 1 here
        // and 2 for the advanced list, matching the values used when their titles are clicked.
        mCourseThemeAdapter.setType(1);
        rvNovice.setAdapter(mCourseThemeAdapter);
        // Two-column spacing decoration with zero spacing and no edge spacing.
        rvNovice.addItemDecoration(new GridSpacingItemDecoration(2, 0, false));
        mCourseThemeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (XClickUtil.isFastDoubleClick(view)) return;
                // Opens the course detail page using the tapped course's id. Only the first two
                // courses are ever loaded, so position is 0 or 1.
                ActivitySkipUtils.gotoEffortCourseDetailsAct(mCourseThemeAdapter.getItem(position).getId());
            }
        });
    }

    private void initTutorials() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                //禁止垂直滑动
                return false;
            }
        };
        rvAdvanced.setLayoutManager(gridLayoutManager);
        adapterTutorials = new EffortHomeCourseThemeItemAdapter();
        adapterTutorials.setType(2);
        rvAdvanced.setAdapter(adapterTutorials);
        rvAdvanced.addItemDecoration(new GridSpacingItemDecoration(2, 0, false));
        adapterTutorials.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (XClickUtil.isFastDoubleClick(view)) return;
                ActivitySkipUtils.gotoEffortCourseDetailsAct(adapterTutorials.getItem(position).getId());
            }
        });
    }

    /**
     * Writes the count onto the last shortcut entry, the exam-notice one, and redraws the grid.
     * initOption always fills six entries before any request is sent, so the list is never empty
     * here.
     */
    @Override
    public void refreshTestSiteNoticeCount(int count) {
        if (mHomeOptionList != null) {
            mHomeOptionList.get(mHomeOptionList.size() - 1).setCount(count);
            if (mHomeOptionAdapter != null) {
                mHomeOptionAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each title click first logs an analytics event and then navigates. The hot-tutorial
        // title posts the same page switch as shortcut position 0.
        switch (view.getId()) {
            case R.id.tv_course_title://热门教程
                StatisticalAnalysisUtil.countEvent(mActivity, "Popular_tutorials");
                EventBus.getDefault().post(new PageSwitchEvent(true, 2));
                break;
            case R.id.tv_activity_title://最新活动
                StatisticalAnalysisUtil.countEvent(mActivity, "latest_events");
                EventBus.getDefault().post(new PageSwitchEvent(true, 1));
                break;
            case R.id.tv_novice_title://新手必学
                StatisticalAnalysisUtil.countEvent(mActivity, "Novice_must_learn");
                ActivitySkipUtils.gotoSkipEffortDetails(1);
                break;
            case R.id.tv_advanced_title:
                //进入易学教程
                StatisticalAnalysisUtil.countEvent(mActivity, "Advanced_tutorial");
                ActivitySkipUtils.gotoSkipEffortDetails(2);
                break;
        }
    }

    /**
     * 轮播回调覆盖
     *
     * @param bean
     */
    @Override
    public void getGuidePageSuccess(BaseBean<ImageViewPagerBean> bean) {
        // Only code 200 updates the carousel; any other code leaves the previous images in place.
        // listBeans is replaced before the route list is built, so banner positions line up. For
        // example, with three entries, tapping image 1 jumps with listBeans.get(1).
        if (bean.getCode() == 200) {
            listBeans = bean.getData().getBannerurl();
            // The carousel receives the raw route values from each entry, which the
            // BannerImageLoader set in initBanner then loads.
            List list = new ArrayList();
            for (int i = 0; i < listBeans.size(); i++) {
                list.add(listBeans.get(i).getRoute());
            }
            effortBanner.setImages(list);
            effortBanner.start();
        }
    }

    @Override
    public void getCourseList(List<CourseListBean> list) {
        if (list != null && list.size() > 0) {
            // At most two courses are shown. A list of five becomes subList(0, 2), which holds
            // items 0 and 1, while a list of one is shown as is. A null or empty list leaves the
            // earlier content unchanged.
            mCourseThemeAdapter.setList(list.size() > 1 ? list.subList(0, 2) : list);
        }
    }

    @Override
    public void getCourseList2(List<CourseListBean> list) {
        if (list != null && list.size() > 0) {
            // Same two-item cap as the novice list, applied to the advanced section.
            adapterTutorials.setList(list.size() > 1 ? list.subList(0, 2) : list);
        }
    }

    /**
     * 热搜词
     *
     * @param bean
     */
    @Override
    public void getHotWord(BaseBean<List<HotWordResponse>> bean) {
        // Replaces all hot-word tags with the response data.
        effortHotCouresAdapter.setNewData(bean.getData());
    }

    /**
     * 段位成绩统计
     *
     * @param bean
     */
    @Override
    public void achievements(BaseBean<AchievementsResponse> bean) {
        // A trailing percent sign is stripped before the value is compared and displayed. For
        // example, "35%" becomes "35", and the sign is added back when the text is built.
        String level = bean.getData().getLevel();
        if (level.contains("%")) {
            level = level.substring(0, level.length() - 1);
        }
        // A level of "0" shows only the no-section message in white. Any other value builds a
        // three-part span: white prefix text, the percentage in bold 17dp red, then white suffix
        // text. For example, "35" is shown as the prefix, then 35%, then the suffix.
        if (level.equals("0")) {
            SpanUtils.with(tvAchievement)
                    .append(getString(R.string.no_product_section))
                    .setForegroundColor(ColorUtils.getColor(R.color.color_ffffff))
                    .create();
        } else {
            SpanUtils.with(tvAchievement)
                    .append(getString(R.string.segment_over) + " ")
                    .setForegroundColor(ColorUtils.getColor(R.color.color_ffffff))
                    .append(level + "%")
                    .setBold()
                    .setForegroundColor(ColorUtils.getColor(R.color.color_BE0B1F))
                    .setFontSize(17, true)
                    .append(" " + getString(R.string.student))
                    .setForegroundColor(ColorUtils.getColor(R.color.color_ffffff))
                    .create();
        }
    }

    /**
     * 受欢迎的活动
     *
     * @param bean
     */
    @Override
    public void applicationsHot(BaseBean<ActivityHotResponse> bean) {
        // The response wraps a second data object, and its inner list replaces the activity list's
        // contents.
        mNewActivityAdapter.setList(bean.getData().getData());
    }

    @Override
    public void getMessageFail(String message) {
        // Any request failure reported by the presenter is shown to the user as a toast.
        toastShow(message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The carousel started in getGuidePageSuccess is released whenever the view hierarchy is
        // destroyed.
        effortBanner.releaseBanner();

    }
}
