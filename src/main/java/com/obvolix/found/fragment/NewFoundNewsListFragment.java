/*
 * Shows one category's news feed: a short list of pinned "top" items sits in a header view above a
 * scrolling main list, with inline video playback and a tab bar that hides on scroll. The first
 * onResume after the view is created calls initPageData and then refreshNewsList on the presenter.
 * The presenter answers through addTopNewList, onNewsListSuccess and onNewsListError. Paging comes
 * from the scroll listener, not from the refresh layout's load-more, and the isLoad flag allows
 * only one request at a time. When both lists are empty, an empty view with a retry action
 * replaces the content and pull-to-refresh is turned off until retry.
 */
package com.obvolix.found.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obvolix.R;
import com.obvolix.base.MvpFragment;
import com.obvolix.bean.found.FoundCategoryBean;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.found.adapter.FoundNewsListAdapter;
import com.obvolix.found.presenter.FoundNewsListPresenter;
import com.obvolix.found.view.FoundNewsListView;
import com.obvolix.util.AutoPlayUtils;
import com.obvolix.util.EmptyViewUtils;
import com.obvolix.util.StatisticalAnalysisUtil;
import com.obvolix.util.XClickUtil;
import com.obvolix.util.route.FoundRouteUtils;
import com.obvolix.view.recyclerview.decoration.SpacesItemVerticalDecoration;
import com.obvolix.view.tab.MainTabHideUtils;

import java.util.List;

public class NewFoundNewsListFragment extends MvpFragment<FoundNewsListPresenter> implements FoundNewsListView, OnItemChildClickListener {

    /**
     * Argument key for the category object; the page type uses its own literal key.
     */
    public static final String BUNDLE_CATEGORY_OBJ = "bundle_category";

    private RecyclerView mRvTopNewsList, mRvNewsList;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * The scroll listener clears this before it requests more. onNewsListSuccess sets it to the
     * presenter's isLoadMore and onNewsListError sets it back to true, so paging stops while a
     * request is pending or once no more data is reported.
     */
    private boolean isLoad = true;
    /**
     * Kept only when there are no arguments; newInstance always supplies one.
     */
    private int mPageType = 900;
    private FoundCategoryBean.ListBean mFoundCategory;
    private FoundNewsListAdapter mTopNewsListAdapter;
    private FoundNewsListAdapter mNewsListAdapter;
    /**
     * Kept so the scroll listener can read the visible item range without casting.
     */
    private LinearLayoutManager mLayoutManager;
    /**
     * Makes loadData run only on the first onResume after the view is created.
     */
    public boolean isFirstLoad = true;

    public NewFoundNewsListFragment() {
    }

    /**
     * Undoes addEmptyView by removing the empty view and turning refresh back on. autoRefresh then
     * fires onRefresh, which calls refreshNewsList.
     */
    private void retryRefresh(View emptyView) {
        mNewsListAdapter.removeEmptyView();
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.autoRefresh();
    }

    //添加空视图
    private void addEmptyView() {
        // Acts only when both the top list and the main list hold no data, so an empty main list
        // under a visible top list keeps its normal layout.
        if ((mTopNewsListAdapter.getData() == null || mTopNewsListAdapter.getData().size() <= 0) && (mNewsListAdapter.getData() == null || mNewsListAdapter.getData().size() <= 0)) {
            View emptyView = EmptyViewUtils.getFoundListEmptyView(getActivity(), this::retryRefresh);
            if (emptyView != null) {
                // A 380 dp minimum height keeps the empty view from collapsing under the header.
                emptyView.setMinimumHeight(SizeUtils.dp2px(380));
                mNewsListAdapter.setEmptyView(emptyView);
                // Pull-to-refresh stays off while the empty view shows; retryRefresh turns it back
                // on.
                mRefreshLayout.setEnableRefresh(false);
            }
        }
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mPageType = arguments.getInt("bundle_page_type");
            mFoundCategory = (FoundCategoryBean.ListBean) arguments.getSerializable(BUNDLE_CATEGORY_OBJ);
        }
        mNewsListAdapter = new FoundNewsListAdapter();
        // Registers the close icon so that taps on it reach onItemChildClick.
        mNewsListAdapter.addChildClickViewIds(R.id.iv_adv_close);

        mTopNewsListAdapter = new FoundNewsListAdapter();
    }

    private void initListener() {
        // The layout's load-more is turned off, so onLoadMore below does not fire while it stays
        // off; the scroll listener requests pages instead.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mvpPresenter.refreshNewsList();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mvpPresenter.loadMoreNewsList();
            }

        });
        mRvNewsList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

                // When a row leaves the screen and its player holds the URL that is playing now,
                // all videos are released unless the current player's screen value is 1. Any
                // exception, such as a view that fails the cast, also releases all videos.
                try {
                    Jzvd jzvd = (Jzvd) view.findViewById(R.id.jz_video);
                    if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                        if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                            Jzvd.releaseAllVideos();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Jzvd.releaseAllVideos();
                }
            }
        });

        mRvNewsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once scrolling stops, playback is chosen among the rows that are now
                    // visible.
                    AutoPlayUtils.onScrollPlayVideo(recyclerView, R.id.jz_video, mLayoutManager.findFirstVisibleItemPosition(), mLayoutManager.findLastVisibleItemPosition());
                }

                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 获取最后一个完全显示的ItemPosition
                int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                int totalItemCount = manager.getItemCount();
                // 判断是否接近底部，并且是向下滚动
                if (isSlidingToLast) {
                    // Counts include the header row. Example: with 30 items, the last fully
                    // visible position must be above 22 (23 or more) to trigger a load.
                    if (lastVisibleItem > totalItemCount - 8) {
                        //加载更多功能的代码
                        if (isLoad) {
                            Log.i("XXX", "开始加载更多");
                            // Cleared before the request so later idle events do not send it again
                            // before a result comes back.
                            isLoad = false;
                            mvpPresenter.loadMoreNewsList();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy != 0) {
                    // Any vertical movement, in either direction, checks the visible range against
                    // the 0.2f fraction.
                    AutoPlayUtils.onScrollReleaseAllVideos(mLayoutManager.findFirstVisibleItemPosition(), mLayoutManager.findLastVisibleItemPosition(), 0.2f);
                }

                // Moves of 10 px or less do not change the tab bar, which filters out small
                // jitters.
                boolean showTab = Math.abs(dy) > 10;
                if (showTab) {
                    if (dy > 0) {
                        MainTabHideUtils.scrollY(1, 2, 0);
                    } else {
                        MainTabHideUtils.scrollY(1, 0, 2);
                    }
                }

                // Remembers the direction so the next onScrollStateChanged loads more only while
                // the user scrolls down.
                if (dy > 0) {
                    //大于0表示正在向下滚动
                    isSlidingToLast = true;
                } else {
                    //小于等于0 表示停止或向上滚动
                    isSlidingToLast = false;
                }

            }
        });

        mNewsListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (XClickUtil.isFastDoubleClick(view)) {  //防止二次点击
                    return;
                }
                // Bounds check against the adapter's data so a stale position cannot throw.
                if (position >= 0 && position < mNewsListAdapter.getData().size()) {
                    StatisticalAnalysisUtil.countEvent(mActivity, "Discovery_list");
                    FoundNewsBean foundNewsBean = mNewsListAdapter.getItem(position);
                    FoundRouteUtils.startFoundDetailsAct(getContext(), foundNewsBean, mPageType);
                }
            }
        });

        mTopNewsListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (XClickUtil.isFastDoubleClick(view)) {  //防止二次点击
                    return;
                }
                if (position >= 0 && position < mTopNewsListAdapter.getData().size()) {
                    FoundNewsBean foundNewsBean = mTopNewsListAdapter.getItem(position);
                    FoundRouteUtils.startFoundDetailsAct(getContext(), foundNewsBean, mPageType);
                }
            }
        });

        mNewsListAdapter.setOnItemChildClickListener(this);

        MainTabHideUtils.scrollViewTabListener(mRefreshLayout, 1);
    }

    private void initView(View rootView) {
        mRefreshLayout = rootView.findViewById(R.id.srl_refresh);
        // The header holds the top list, so that list scrolls together with the main list.
        View headView = getLayoutInflater().inflate(R.layout.fragment_found_news_list_new_head, null);
        mNewsListAdapter.setHeaderView(headView);

        mRvNewsList = rootView.findViewById(R.id.rv_news_list);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvNewsList.setLayoutManager(mLayoutManager);
        mRvNewsList.getLayoutManager().setAutoMeasureEnabled(false);
        mRvNewsList.setAdapter(mNewsListAdapter);


        mRvTopNewsList = headView.findViewById(R.id.rv_top_news_list);
        mRvTopNewsList.setBackgroundResource(R.drawable.shape_corners10_white);
        // Vertical scrolling is turned off so the nested top list never takes touch scrolls from
        // the outer list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRvTopNewsList.setLayoutManager(layoutManager);
        // Adds 15 dp of spacing between top-list rows.
        mRvTopNewsList.addItemDecoration(new SpacesItemVerticalDecoration(0,SizeUtils.dp2px(15),0));
        mRvTopNewsList.setAdapter(mTopNewsListAdapter);
    }

    private void loadData() {
        // Must run before refreshNewsList so the presenter already has the page type and category
        // when it builds the request.
        mvpPresenter.initPageData(mPageType, mFoundCategory);
        mvpPresenter.refreshNewsList();
    }

    public static NewFoundNewsListFragment newInstance(int pageType, FoundCategoryBean.ListBean categoryBean) {
        NewFoundNewsListFragment fragment = new NewFoundNewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_page_type", pageType);
        bundle.putSerializable(BUNDLE_CATEGORY_OBJ, categoryBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void addTopNewList(List<FoundNewsBean> list) {
        // A non-empty list replaces the top items and shows them; null or empty clears them and
        // hides the top list.
        if (list != null && list.size() > 0) {
            mTopNewsListAdapter.getData().clear();
            mTopNewsListAdapter.setList(list);
            mRvTopNewsList.setVisibility(View.VISIBLE);
        } else {
            mTopNewsListAdapter.getData().clear();
            mRvTopNewsList.setVisibility(View.GONE);
        }
        mTopNewsListAdapter.notifyDataSetChanged();
    }

    @Override
    public FoundNewsListPresenter createPresenter() {
        return new FoundNewsListPresenter(this);
    }

    @Override
    public void getMessageFail(String msg) {
        toastShow(msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_found_news_list_new, container, false);

        initData();
        initView(mRootView);
        initListener();
        // Reset on every view creation so onResume loads again for a recreated view, but not on
        // later resumes of the same view.
        isFirstLoad = true;

        return mRootView;
    }


    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // The same bounds check as item clicks. The close button only flags the item as hidden and
        // refreshes, leaving the adapter to decide how a hidden item is drawn.
        if (position >= 0 && position < mNewsListAdapter.getData().size()) {
            FoundNewsBean newsBean = mNewsListAdapter.getItem(position);
            switch (view.getId()) {
                case R.id.v_jz_video:
                    FoundRouteUtils.startFoundDetailsAct(getContext(), newsBean, mPageType);
                    break;
                case R.id.iv_adv_close:
                    newsBean.setHide(true);
                    mNewsListAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onNewsListError(int errorCode, String errMsg) {
        // A positive code joins the code and message in a toast, for example 500 and "error" give
        // "500error", then shows the list with the empty view if needed. Any other code hides the
        // list completely.
        if (errorCode > 0) {
            getMessageFail(errorCode + errMsg);
            addEmptyView();  //添加空视图
            mRvNewsList.setVisibility(View.VISIBLE);
        } else {
            mRvNewsList.setVisibility(View.GONE);
        }
        // Lets scroll paging try again after a failed request.
        isLoad = true;
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void onNewsListSuccess(List<FoundNewsBean> newsList, boolean isRefresh, boolean isLoadMore) {
        mRefreshLayout.finishRefresh();
        mRvNewsList.setVisibility(View.VISIBLE);
        // A refresh replaces the main list and any other result appends to it.
        if (isRefresh) {
            mNewsListAdapter.getData().clear();
        }
        mNewsListAdapter.addData(newsList);

        // Runs after the new data is added, so the empty view appears only when both lists are
        // still empty.
        addEmptyView();  //添加空视图
        // A false value stops scroll paging until an error resets the flag.
        isLoad = isLoadMore;

        hideLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only once per created view.
        if (isFirstLoad) {
            isFirstLoad = false;
            loadData();
        }
    }

}
