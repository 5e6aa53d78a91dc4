/*
 * Shows a list of search results that a presenter fills in. Pull-to-refresh reruns the search, and
 * tapping a row opens that item in an H5 page. searchKey hands the keyword to the presenter and
 * starts a refresh. The fragment implements the view interface, so the presenter delivers pages to
 * refreshListView and errors to getMessageFail. Both of those use the list and the refresh layout,
 * which are only created in onCreateView.
 */
package com.obvolix.found.buddhism.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obvolix.R;
import com.obvolix.base.MvpFragment;
import com.obvolix.found.bean.BuddhismActListBean;
import com.obvolix.found.buddhism.adapter.BuddhismSearchResultAdapter;
import com.obvolix.found.buddhism.presenter.BuddhismSearchResultPresenter;
import com.obvolix.found.buddhism.view.BuddhismSearchResultView;
import com.obvolix.web.H5Manager;

import java.util.ArrayList;
import java.util.List;

public class BuddhismSearchResultFragment extends MvpFragment<BuddhismSearchResultPresenter>
        implements BuddhismSearchResultView {
    /**
     * 顶部刷新
     */
    private SmartRefreshLayout mRefreshLayout;
    /**
     * 列表
     */
    private RecyclerView mRvNewsList;
    /**
     * 列表适配器
     */
    private BuddhismSearchResultAdapter
            mSearchResultAdapter;
    /**
     * 列表数据
     */
    private ArrayList<BuddhismActListBean> mSearchResultList;
    /**
     * 界面类型
     */
    private int mPageType = 900;

    /**
     * Create instances through newInstance, which puts the page type in the arguments bundle. The
     * constructor stays public so the system can recreate the fragment.
     */
    public BuddhismSearchResultFragment() {
    }

    /**
     * Stores pageType under "bundle_page_type", the key initData reads back. The value therefore
     * survives the system recreating the fragment through the empty constructor.
     */
    public static BuddhismSearchResultFragment newInstance(int pageType) {
        BuddhismSearchResultFragment fragment = new BuddhismSearchResultFragment();
        Bundle args = new Bundle();
        args.putInt("bundle_page_type", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BuddhismSearchResultPresenter createPresenter() {
        return new BuddhismSearchResultPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The three init calls must stay in this order. initData creates the list and adapter,
        // initView attaches that adapter to the RecyclerView, and initListener registers on both
        // the adapter and the refresh layout found by initView. Any other order hits null fields.
        View mView = inflater.inflate(R.layout.fragment_found_search_result, container, false);
        initData();
        initView(mView);
        initListener();
        return mView;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, mPageType keeps 900. With arguments but no such key,
            // Bundle.getInt returns 0.
            mPageType = arguments.getInt("bundle_page_type");
        }
        mSearchResultList = new ArrayList<>();
        // refreshListView changes this list in place rather than replacing it, then notifies the
        // adapter built on it here.
        mSearchResultAdapter = new BuddhismSearchResultAdapter(getContext(), mSearchResultList);
    }

    /**
     * 初始化控件
     *
     * @param view 控件绑定
     */
    private void initView(View view) {
        mRefreshLayout = view.findViewById(R.id.srl_refresh);
        // Load-more gestures are off, so pull-to-refresh is the gesture that reaches the listener
        // set in initListener.
        mRefreshLayout.setEnableLoadMore(false);
        mRvNewsList = view.findViewById(R.id.rv_news_list);
        mRvNewsList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvNewsList.setAdapter(mSearchResultAdapter);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        mSearchResultAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter,
                                    @NonNull View view, int position) {
                // The bounds check ignores a click position that no longer fits the list, for
                // example position 5 after a refresh shrank it to 3 rows.
                if (position >= 0 && position < mSearchResultList.size()) {
                    BuddhismActListBean bean = mSearchResultList.get(position);
                    // getType() is joined with "" to pass it as a String.
                    H5Manager.getInstance().openLegcoH5(getContext(), bean.getCode(), bean.getType() + "");
                }
            }
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mvpPresenter.loadMoreSearch();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reuses the key that searchKey stored in the presenter.
                mvpPresenter.refreshSearch();
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    /**
     * 初始加载数据
     */
    private void loadData() {

    }


    @Override
    public void refreshListView(List<BuddhismActListBean> dataList, boolean isRefresh,
                                boolean noMore) {
        // A refresh replaces the current rows, while a later page is appended. For example, 10
        // rows shown plus a page of 10 with isRefresh false gives 20 rows.
        if (isRefresh) {
            mSearchResultList.clear();
        }
        mSearchResultList.addAll(dataList);
        mSearchResultAdapter.notifyDataSetChanged();
        // Both finish calls are made so whichever indicator is running stops. finishLoadMore waits
        // 300 ms and reports success.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore(300, true, !noMore);
    }

    public void searchKey(String searchKey) {
        // The key is set first, so the refresh that follows searches for it.
        mvpPresenter.setSearchKey(searchKey);
        mvpPresenter.refreshSearch();
    }

    @Override
    public void getMessageFail(String msg) {
        toastShow(msg);
    }
}
