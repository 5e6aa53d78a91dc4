/*
 * Shows one news category as a pull-to-refresh list, with a separate pinned "top" list above it
 * inside a nested scroll view. Page type and category come in through the arguments and are handed
 * to the presenter on the first onResume. The first automatic refresh then drives refreshNewsList,
 * and scrolling to the bottom drives loadMoreNewsList. The presenter answers through
 * onNewsListSuccess, onNewsListError and addTopNewList, which change the two backing lists in
 * place and notify their adapters. Scroll and detach listeners start and stop inline Jzvd videos
 * as rows move.
 */
package com.obvolix.found.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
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
import com.obvolix.util.XClickUtil;
import com.obvolix.util.route.FoundRouteUtils;
import com.obvolix.view.recyclerview.decoration.SpacesItemVerticalDecoration;
import com.obvolix.view.tab.MainTabHideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现：新闻列表
 */
public class FoundNewsListFragment extends MvpFragment<FoundNewsListPresenter> implements FoundNewsListView, OnItemChildClickListener {

    /**
     * Argument key for the category; the page type uses the literal key "bundle_page_type" in both
     * newInstance and initData.
     */
    public static final String BUNDLE_CATEGORY_OBJ    = "bundle_category";
    /**
     * Stays 900 only when there are no arguments; a Bundle that lacks the key gives 0 from getInt.
     */
    private             int    mPageType              = 900;
    /**
     * Cleared on the first onResume, so loadData runs once per fragment instance and not on every
     * return to the screen.
     */
    public              boolean isFirstLoad           = true;
    private             boolean isHide;
    private             SmartRefreshLayout mRefreshLayout;
    private             NestedScrollView   mNsvScroll;
    private             RecyclerView       mRvTopNewsList;
    private             RecyclerView       mRvNewsList;

    /**
     * Each list has its own adapter built over its own ArrayList, so the lists are changed in
     * place and the adapters notified, never replaced.
     */
    private LinearLayoutManager     mTopLayoutManager;
    private FoundNewsListAdapter    mTopNewsListAdapter;
    private ArrayList<FoundNewsBean> mTopNewsList;
    private LinearLayoutManager     mLayoutManager;
    private FoundNewsListAdapter    mNewsListAdapter;
    private ArrayList<FoundNewsBean> mNewsList;
    private FoundCategoryBean.ListBean mFoundCategory;

    /**
     * Public so the system can recreate the fragment; callers use newInstance, which puts the page
     * type and category into the arguments.
     */
    public FoundNewsListFragment() {
    }

    /**
     * Stores the page type and the Serializable category so initData can read them back, including
     * after the system recreates the fragment.
     */
    public static FoundNewsListFragment newInstance(int pageType, FoundCategoryBean.ListBean category) {
        FoundNewsListFragment fragment = new FoundNewsListFragment();
        Bundle args = new Bundle();
        args.putInt("bundle_page_type", pageType);
        args.putSerializable(BUNDLE_CATEGORY_OBJ, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public FoundNewsListPresenter createPresenter() {
        // Binds the presenter to this fragment, whose view callbacks receive the loaded news.
        return new FoundNewsListPresenter(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_found_news_list, container, false);

        // initData must run first because initView attaches the adapters it creates. initView must
        // run before initListener, which registers on the views it finds.
        initData();
        initView(rootView);
        initListener();
        return rootView;
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            //传递过来的类型
            mPageType = arguments.getInt("bundle_page_type");
            mFoundCategory =  (FoundCategoryBean.ListBean)arguments.getSerializable(BUNDLE_CATEGORY_OBJ);
        }
        mNewsList = new ArrayList<>();
        mNewsListAdapter = new FoundNewsListAdapter(mNewsList);
        // Only the advert close icon is registered here, so taps on it reach onItemChildClick.
        mNewsListAdapter.addChildClickViewIds(R.id.iv_adv_close);
        mTopNewsList = new ArrayList<>();
        mTopNewsListAdapter = new FoundNewsListAdapter(mTopNewsList);
    }

    private void initListener() {
        // Both callbacks only start a request; the results arrive through onNewsListSuccess or
        // onNewsListError, which end the refresh and load-more animations.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mvpPresenter.loadMoreNewsList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mvpPresenter.refreshNewsList();
            }
        });
        mRvNewsList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            // Runs when a row scrolls off. A player is released only if the detached row's Jzvd
            // holds the URL of the current global player.
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                try {
                    Jzvd jzvd = view.findViewById(R.id.jz_video);
                    if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                        // 非全屏播放时，条目移出屏幕则释放视频
                        if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                            Jzvd.releaseAllVideos();
                        }
                    }
                } catch (Exception e) {
                    // Any failure while inspecting the row falls back to releasing every player.
                    e.printStackTrace();
                    Jzvd.releaseAllVideos();
                }
            }
        });
        mRvNewsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only once scrolling settles is the visible range passed to AutoPlayUtils to pick
                // a video to play.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AutoPlayUtils.onScrollPlayVideo(recyclerView, R.id.jz_video, mLayoutManager.findFirstVisibleItemPosition(), mLayoutManager.findLastVisibleItemPosition());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Horizontal-only movement (dy == 0) is ignored; the 0.2f argument is passed to
                // AutoPlayUtils together with the visible range.
                if (dy != 0) {
                    AutoPlayUtils.onScrollReleaseAllVideos(mLayoutManager.findFirstVisibleItemPosition(), mLayoutManager.findLastVisibleItemPosition(), 0.2f);
                }
            }
        });
        mNewsListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Taps that XClickUtil flags as fast double clicks are dropped, so the details
                // screen opens once.
                if (XClickUtil.isFastDoubleClick(view)) {
                    return;
                }
                // Guards against positions that no longer fit the list after a refresh or append.
                if (position >= 0 && position < mNewsList.size()) {
                    FoundNewsBean foundNewsBean = mNewsList.get(position);
                    // Bumps the click count only in the local bean and redraws that one row before
                    // opening details with this fragment's page type.
                    foundNewsBean.setClick(foundNewsBean.getClick() + 1);
                    mNewsListAdapter.notifyItemChanged(position);
                    FoundRouteUtils.startFoundDetailsAct(getContext(), foundNewsBean, mPageType);
                }
            }
        });

        mTopNewsListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (XClickUtil.isFastDoubleClick(view)) {
                    return;
                }
                // Same flow as the main list, but indexes mTopNewsList.
                if (position >= 0 && position < mTopNewsList.size()) {
                    FoundNewsBean foundNewsBean = mTopNewsList.get(position);
                    foundNewsBean.setClick(foundNewsBean.getClick() + 1);
                    mTopNewsListAdapter.notifyItemChanged(position);
                    FoundRouteUtils.startFoundDetailsAct(getContext(), foundNewsBean, mPageType);
                }
            }
        });
        mNewsListAdapter.setOnItemChildClickListener(this);
        MainTabHideUtils.scrollViewTabListener(mNsvScroll,1);
        MainTabHideUtils.scrollViewTabListener(mRefreshLayout,1);
    }

    private void initView(View view) {
        mRefreshLayout = view.findViewById(R.id.srl_refresh);
        mNsvScroll = view.findViewById(R.id.nsv_scroll);
        mRvNewsList = view.findViewById(R.id.rv_news_list);
        // Kept in a field because the scroll listener reads the first and last visible positions
        // from it.
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvNewsList.setLayoutManager(mLayoutManager);
        mRvNewsList.setAdapter(mNewsListAdapter);
        mRvTopNewsList = view.findViewById(R.id.rv_top_news_list);
        mRvTopNewsList.setBackgroundResource(R.drawable.shape_corners10_white);
        mTopLayoutManager = new LinearLayoutManager(getActivity());
        mRvTopNewsList.setLayoutManager(mTopLayoutManager);
        // Adds 15dp of vertical spacing between the pinned rows; the other two arguments are 0.
        mRvTopNewsList.addItemDecoration(new SpacesItemVerticalDecoration(0, SizeUtils.dp2px(15), 0));
        mRvTopNewsList.setAdapter(mTopNewsListAdapter);
    }

    /**
     * Acts only when the main list is empty. It also turns off refresh and load-more so pull
     * gestures cannot fire while the empty view is shown. If EmptyViewUtils returns null, nothing
     * changes.
     */
    private void addEmptyView(){
        //显示默认界面;
        if (mNewsList.size() <= 0) {
            View emptyView = EmptyViewUtils.getFoundListEmptyView(getActivity(), this::retryRefresh);
            if (emptyView != null) {
                emptyView.setMinimumHeight(SizeUtils.dp2px(380));
                mNewsListAdapter.setEmptyView(emptyView);
                mRefreshLayout.setEnableRefresh(false);
                mRefreshLayout.setEnableLoadMore(false);
            }
        } 
    }
    
    /**
     * Retry handler of the empty view: it restores both gestures before autoRefresh, because
     * refresh stays disabled after addEmptyView.
     */
    private void retryRefresh(View view){
        mNewsListAdapter.removeEmptyView();
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        refresh();
    }
    
    private void refresh(){
        // Shows the refresh header and fires onRefresh, so every load goes through the refresh
        // listener.
        mRefreshLayout.autoRefresh();
    }
    @Override
    public void getMessageFail(String message) {
        toastShow(message);
    }

    private void loadData() {
        // The presenter gets the page type and category before the first refresh request is made.
        mvpPresenter.initPageData(mPageType,mFoundCategory);
        refresh();
    }

    @Override
    public void onNewsListSuccess(List<FoundNewsBean> list, boolean isRefresh, boolean isLastPage) {
        mRvNewsList.setVisibility(View.VISIBLE);
        if (isRefresh) {
            mNewsList.clear();
        }
        mNewsList.addAll(list);
        mNewsListAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore(300,true,!isLastPage); 
        // The empty view appears only if the list is still empty after the merge.
        addEmptyView();
    }

    @Override
    public void onNewsListError(int code, String error) {
        // A positive code is shown as the code followed by the message, for example 500 and
        // "error" gives "500error", and keeps the list visible. A code of zero or less hides the
        // list with no toast.
        if (code > 0) {
            getMessageFail(code + error);
            addEmptyView();
            mRvNewsList.setVisibility(View.VISIBLE);
        }else{
            mRvNewsList.setVisibility(View.GONE);
        }
        // Both animations end in every error case, so the header never stays spinning.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void addTopNewList(List<FoundNewsBean> list) {
        // A null or empty result clears the pinned list and hides its RecyclerView rather than
        // leaving stale rows.
        if (list != null && list.size() > 0) {
            mTopNewsList.clear();
            mTopNewsList.addAll(list);
            mRvTopNewsList.setVisibility(View.VISIBLE);
        } else {
            mTopNewsList.clear();
            mRvTopNewsList.setVisibility(View.GONE);
        }
        mTopNewsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Positions outside mNewsList are ignored.
        if(position >= 0 && position < mNewsList.size()){
            FoundNewsBean newsBean = mNewsList.get(position);
            switch (view.getId()){
                case R.id.iv_adv_close:
                    // The close icon only sets the hide flag on the bean; the whole list is
                    // redrawn so the adapter can apply it.
                    newsBean.setHide(true);
                    mNewsListAdapter.notifyDataSetChanged();
                    break;
                case R.id.v_jz_video:
                    // Mirrors the row click: local click count plus one, a redraw of that row,
                    // then the details screen.
                    newsBean.setClick(newsBean.getClick() + 1);
                    mNewsListAdapter.notifyItemChanged(position);
                    FoundRouteUtils.startFoundDetailsAct(getContext(), newsBean, mPageType);
                    break;
            }
        }
    }

    /**
     * 回到顶部并刷新数据
     */
    public void backTop() {
        // Each step is skipped if its view has not been created yet; scrolling acts on the nested
        // scroll view, then autoRefresh reloads the first page.
        if (mRvNewsList != null) {
            mNsvScroll.scrollTo(0, 0);
        }
        if (mRefreshLayout != null){
            mRefreshLayout.autoRefresh();
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        Log.d("XXX", "onResume: "+mFoundCategory.getName());
        // Lazy first load: data is requested the first time the page becomes visible, not when the
        // view is created.
        if (isFirstLoad){
            isFirstLoad = false;
            Log.d("XXX", "懒加载: "+mFoundCategory.getName());
            loadData();
        }
    }

}
