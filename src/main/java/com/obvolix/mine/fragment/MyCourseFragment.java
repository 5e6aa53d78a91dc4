/*
 * Shows one of two paged course lists in a pull-to-refresh list, chosen by the type given at
 * construction: type 1 loads watch history and any other value loads the purchased list. initView
 * picks the adapter and asks the presenter for the first page. After that, refresh resets the
 * shared page field to 1 and load-more raises it. The view callbacks getWatchHistoryBean and
 * getPurchasedBean clear the backing list for page 1 and append for later pages. An empty result
 * swaps the refresh layout for an empty view whose retry starts a new refresh through reloadData.
 */
package com.obvolix.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.obvolix.R;
import com.obvolix.base.MvpFragment;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.adapter.PurchasedAdapter;
import com.obvolix.mine.adapter.WatchHistoryAdapter;
import com.obvolix.mine.bean.PurchasedBean;
import com.obvolix.mine.bean.WatchHistoryBean;
import com.obvolix.mine.presenter.MyCourseFragmentPresenter;
import com.obvolix.mine.view.MyCourseFragmentView;
import com.obvolix.util.EmptyViewUtils;
import com.obvolix.util.logger.Logger;
import com.obvolix.util.route.ActivitySkipUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCourseFragment extends MvpFragment<MyCourseFragmentPresenter> implements MyCourseFragmentView, View.OnClickListener {
    private View view;
    //修法课程
    private RecyclerView rvCourseList;

    /**
     * Also used after the R.string.no prefix in the empty-view message, and returned by getTitle.
     */
    private String title;
    /**
     * 1 selects watch history; any other value selects the purchased list, here and in the refresh
     * and load-more listeners.
     */
    private int type;

    /**
     * 1-based page shared by both list types: reset to 1 on refresh, raised on load-more and
     * lowered by getMessageFail.
     */
    private int page = 1;
    private WatchHistoryAdapter watchHistoryAdapter;

    /**
     * Accumulated watch-history rows; cleared only when a page-1 result arrives.
     */
    private List<WatchHistoryBean.DataBean> watchList = new ArrayList<>();
    /**
     * Accumulated purchased rows, handled the same way as watchList.
     */
    private List<PurchasedBean.ListBean> lists = new ArrayList<>();

    private SmartRefreshLayout smartRefresh;
    private PurchasedAdapter purchasedAdapter;
    private FrameLayout mFlEmpty;

    /**
     * Stores title and type in the arguments bundle as well; the no-argument constructor below
     * sets nothing, so a re-created instance depends on onCreate reading that bundle.
     */
    public MyCourseFragment(String title, int type) {
        this.title = title;
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    public MyCourseFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment that the system re-creates gets its title and type back from its arguments.
        title = getArguments().getString("title");
        type = getArguments().getInt("type");
    }


    /**
     * Shows the list area again before reloadData starts a refresh, so the refresh header is
     * visible while it runs.
     */
    private void onEmptyRetry(@NonNull View v) {
        displayEmptyView(false);
        reloadData();
    }

    /**
     * Shows exactly one of the empty view and the refresh layout; true hides the list.
     */
    private void displayEmptyView(boolean display) {
        mFlEmpty.setVisibility(display ? View.VISIBLE : View.GONE);
        smartRefresh.setVisibility(display ? View.GONE : View.VISIBLE);
    }

    private void initEmptyView() {
        mFlEmpty = view.findViewById(R.id.fl_empty);
        // The message is R.string.no followed by title, and the retry lambda goes to onEmptyRetry;
        // if the helper returns null the container stays empty.
        View emptyView = EmptyViewUtils.getSortEmptyView(getContext(), getString(R.string.no) + title, R.mipmap.not_data_icon, v -> onEmptyRetry(v));
        if (emptyView != null) {
            mFlEmpty.addView(emptyView);
        }
    }

    private void initView() {
        smartRefresh = view.findViewById(R.id.smart_refresh);
        rvCourseList = view.findViewById(R.id.shop_recycler);

        // Both helpers use smartRefresh, so it must be found first.
        initEmptyView();
        smart_init();

        rvCourseList.setLayoutManager(new LinearLayoutManager(getContext()));
        if (type == 1) {
            watchHistoryAdapter = new WatchHistoryAdapter();
            rvCourseList.setAdapter(watchHistoryAdapter);
            watchHistoryAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // Reads the row from the adapter, so the position maps to the data the adapter
                    // currently shows.
                    WatchHistoryBean.DataBean dataBean = watchHistoryAdapter.getItem(position);
                    ActivitySkipUtils.gotoEffortCourseDetailsAct(dataBean.getId());
                }
            });
            // First page request; page is still 1 here.
            mvpPresenter.getWatchHistory(page);
        } else {
            purchasedAdapter = new PurchasedAdapter();
            rvCourseList.setAdapter(purchasedAdapter);
            purchasedAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    PurchasedBean.ListBean listBean = purchasedAdapter.getItem(position);
                    ActivitySkipUtils.gotoEffortCourseDetailsAct(listBean.getId());
                }
            });
            mvpPresenter.getExamVoucher(page);
        }
    }

    /**
     * Starts a refresh at once when the layout is idle. Otherwise it closes the running refresh
     * with no rebound animation and waits, through a one-shot state listener, for the
     * RefreshFinish to None step. It then restores a 250 ms rebound and starts the new refresh.
     */
    private void reloadData() {
        RefreshState state = smartRefresh.getState();
        if (state == RefreshState.None) {
            smartRefresh.autoRefresh(0);
        } else {
            smartRefresh.setReboundDuration(0);
            smartRefresh.finishRefresh(0);

            smartRefresh.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
                @Override
                public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
                    if (oldState == RefreshState.RefreshFinish && newState == RefreshState.None) {
                        // Removing itself first keeps later state changes from starting more
                        // refreshes.
                        refreshLayout.setOnMultiPurposeListener(null);
                        refreshLayout.setReboundDuration(250);
                        refreshLayout.autoRefresh(0);
                    }
                }
            });
        }
    }

    private void smart_init() {
        smartRefresh.setDragRate(0.7f);
        smartRefresh.setReboundDuration(300);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh always restarts paging; the result callback then clears the
                // list because page is 1.
                page = 1;
                // Closes the header after 1000 ms whether or not the response has arrived; the
                // result callbacks also call finishRefresh.
                smartRefresh.finishRefresh(1000);
                if (type == 1) {
                    mvpPresenter.getWatchHistory(page);
                } else {
                    mvpPresenter.getExamVoucher(page);
                }
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: after page 2 has loaded, this requests page 3.
                page = page + 1;
                Logger.e("页数" + page);
                if (type == 1) {
                    mvpPresenter.getWatchHistory(page);
                } else {
                    mvpPresenter.getExamVoucher(page);
                }
            }
        });
    }

    @Override
    public MyCourseFragmentPresenter createPresenter() {
        return new MyCourseFragmentPresenter(this);
    }

    @Override
    public void getWatchHistoryBean(BaseBean<WatchHistoryBean> watchHistoryBeanBaseBean) {
        // Only code 200 changes the list; other codes go to getMessageFail with the server
        // message, which also steps page back.
        if (watchHistoryBeanBaseBean.getCode() == 200) {
            if (page == 1) {
                watchList.clear();
            }
            // The outer getData is the response payload and the inner one its list of rows.
            List<WatchHistoryBean.DataBean> dataBeanList = watchHistoryBeanBaseBean.getData().getData();
            // An empty page marks the footer as having no more data after 100 ms; on page 1 it
            // also leads to the empty view below.
            if (dataBeanList.size() == 0) {
                smartRefresh.finishLoadMore(100, true, true);
            }

            watchList.addAll(dataBeanList);
            // Decided on the accumulated list, not the new page, so a later empty page keeps the
            // old rows on screen.
            if (watchList.size() > 0) {
                smartRefresh.setEnableLoadMore(true);
                watchHistoryAdapter.setList(watchList);
                displayEmptyView(false);
            } else {
                displayEmptyView(true);
                smartRefresh.finishLoadMore(100);
            }
            // Both finish calls run on every successful response, whether it came from a refresh
            // or a load-more.
            smartRefresh.finishRefresh();
            smartRefresh.finishLoadMore();
        } else {
            getMessageFail(watchHistoryBeanBaseBean.getMsg());
        }
    }

    @Override
    public void getPurchasedBean(BaseBean<PurchasedBean> purchasedBeanBaseBean) {
        // Same flow as getWatchHistoryBean, applied to lists and purchasedAdapter.
        if (purchasedBeanBaseBean.getCode() == 200) {
            if (page == 1) {
                lists.clear();
            }
            List<PurchasedBean.ListBean> listBeans = purchasedBeanBaseBean.getData().getData();
            if (listBeans.size() == 0) {
                smartRefresh.finishLoadMore(100, true, true);
            }

            lists.addAll(listBeans);
            if (lists.size() > 0) {
                smartRefresh.setEnableLoadMore(true);
                purchasedAdapter.setList(lists);
                displayEmptyView(false);
            } else {
                displayEmptyView(true);
                smartRefresh.finishLoadMore(100);
            }
            smartRefresh.finishRefresh();
            smartRefresh.finishLoadMore();
        } else {
            getMessageFail(purchasedBeanBaseBean.getMsg());
        }
    }

    @Override
    public void getMessageFail(String msg) {
        // A failed load-more is asked for again as the same page.
        if (page > 1) {
            page--;
        }
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
        toastShow(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    public String getTitle() {
        return title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflated root in view, which initView reads in onViewCreated.
        return view = inflater.inflate(R.layout.fragment_my_course, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has set view, so the lookups in initView see the inflated
        // layout.
        initView();
    }
}
