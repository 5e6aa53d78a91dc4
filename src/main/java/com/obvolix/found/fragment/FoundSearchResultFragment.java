/*
 * Shows search results as a pull-to-refresh list of news items and opens a detail screen when one
 * is tapped. onCreateView builds the list, adapter and listeners, and onViewCreated then asks the
 * presenter for the first page of the current page type. The presenter answers through
 * refreshNewsListView, which replaces or appends items in the list the adapter shares. searchKey
 * hands a new key to the presenter and starts an automatic refresh, which reaches the presenter
 * through the refresh listener. Failures are shown as a toast.
 */
package com.obvolix.found.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obvolix.R;
import com.obvolix.base.MvpFragment;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.found.adapter.FoundSearchResultAdapter;
import com.obvolix.found.presenter.FoundSearchResultPresenter;
import com.obvolix.found.view.FoundSearchResultView;
import com.obvolix.util.route.FoundRouteUtils;

import java.util.ArrayList;
import java.util.List;

public class FoundSearchResultFragment extends MvpFragment<FoundSearchResultPresenter> implements FoundSearchResultView {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRvNewsList;

    /**
     * Stays 900 only when the fragment has no arguments at all; newInstance always sets them.
     */
    private int mPageType = 900;
    /**
     * The adapter gets this same list instance, so refreshNewsListView changes it in place and
     * only has to call notifyDataSetChanged.
     */
    private ArrayList<FoundNewsBean> mSearchResultList;
    private FoundSearchResultAdapter mSearchResultAdapter;

    public FoundSearchResultFragment() {
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getInt returns 0 when the key is missing, which replaces the 900 default.
            mPageType = arguments.getInt("bundle_page_type");
        }
        mSearchResultList = new ArrayList<>();
        // The adapter has to exist before initView, which attaches it to the RecyclerView.
        mSearchResultAdapter = new FoundSearchResultAdapter(getContext(), mSearchResultList);
    }

    private void initListener() {
        mSearchResultAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                // Drops taps whose position no longer matches the list, for example a tap that
                // lands during a refresh that just cleared it.
                if (position >= 0 && position < mSearchResultList.size()) {

                    FoundNewsBean bean = mSearchResultList.get(position);

                    FoundRouteUtils.startFoundDetailsAct(getContext(), bean, mPageType);

                }

            }
        });

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mvpPresenter.refreshSearch();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mvpPresenter.loadMoreSearch();
            }
        });

    }

    private void initView(View rootView) {
        mRefreshLayout = rootView.findViewById(R.id.srl_refresh);

        mRvNewsList = rootView.findViewById(R.id.rv_news_list);
        mRvNewsList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvNewsList.setAdapter(mSearchResultAdapter);
    }

    private void loadData() {
        mvpPresenter.loadPageData(mPageType);
    }

    public static FoundSearchResultFragment newInstance(int pageType) {
        FoundSearchResultFragment fragment = new FoundSearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_page_type", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public FoundSearchResultPresenter createPresenter() {
        return new FoundSearchResultPresenter(this);
    }

    @Override
    public void getMessageFail(String msg) {
        toastShow(msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_found_search_result, container, false);

        // The order is required: initData creates the adapter that initView attaches, and initView
        // finds mRefreshLayout, which initListener then uses.
        initData();
        initView(mRootView);
        initListener();

        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after the view exists, so results that come back can reach the adapter and the
        // refresh layout.
        loadData();
    }

    @Override
    public void refreshNewsListView(List<FoundNewsBean> list, boolean isRefresh, boolean isLoadMore) {
        if (isRefresh) {
            // A refresh replaces the list and any other result appends to it; for example, 10
            // items plus a load-more of 5 gives 15.
            mSearchResultList.clear();
        }
        mSearchResultList.addAll(list);
        mSearchResultAdapter.notifyDataSetChanged();

        mRefreshLayout.finishRefresh();
        // Ends load-more after 300 ms as a success, and marks the footer as having no more data
        // when isLoadMore is false.
        mRefreshLayout.finishLoadMore(300, true, !isLoadMore);

    }

    public void searchKey(String key) {
        mvpPresenter.setSearchKey(key);
        // autoRefresh fires onRefresh, so refreshSearch runs with the key that was just set.
        mRefreshLayout.autoRefresh();
    }
}
