/*
 * Lists products that match a search key, and an optional club id, from the fragment arguments in
 * a paged two-column grid. Three mutually exclusive sort options apply: a price toggle, sales and
 * star. onCreateView builds the data, views and listeners in that order, and onViewCreated starts
 * the first refresh. Every refresh or load-more calls loadData, which sends page, the three sort
 * fields, the key and the club id to the presenter. Results come back through
 * refreshProductListView or getMessageFail, and setSearchKey lets the owner replace the key and
 * reload.
 */
package com.obvolix.culturalandcreative.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obvolix.R;
import com.obvolix.base.MvpFragment;
import com.obvolix.culturalandcreative.adapter.ProductListAdapter;
import com.obvolix.culturalandcreative.bean.ProductListBean;
import com.obvolix.culturalandcreative.presenter.SearchProductPresenter;
import com.obvolix.culturalandcreative.view.SearchProductView;
import com.obvolix.util.EmptyViewUtils;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.view.recyclerview.decoration.SpaceItemGridEqualDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 搜索商品列表
 */
public class SearchProductFragment extends MvpFragment<SearchProductPresenter> implements SearchProductView, View.OnClickListener {

    private LinearLayout mLlOptionPrice;
    private LinearLayout mLlOptionStar;
    private TextView mTvOptionSales;
    private TextView mTvOptionPrice;
    private TextView mTvOptionStar;
    private ImageView mIvOptionPriceIcon;
    private ImageView mIvOptionStarIcon;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRvProductList;
    /**
     * Replaced from the arguments in initData; Bundle.getString gives null when the key is
     * missing.
     */
    private String mSearchKey = "";
    /**
     * The list given to the adapter; refreshProductListView changes it in place and then notifies
     * the adapter.
     */
    private ArrayList<ProductListBean.ListBean> mProductList;
    private ProductListAdapter mProductListAdapter;
    private String mClubId;
    private int page = 1;
    /**
     * After any onClick at most one of the three sort fields is non-empty.
     */
    private String priceSort = "";
    private String salesSort = "";
    private String starSort = "";
    private FrameLayout mFlEmpty;

    /***
     * @description 重试加载
     */
    private void retryLoad(View view) {
        displayEmptyView(false);
        reloadData();
    }

    /***
     * @description 展示空布局
     */
    private void displayEmptyView(boolean isDisplay) {
        mFlEmpty.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        mRefreshLayout.setVisibility(isDisplay ? View.GONE : View.VISIBLE);
    }

    /**
     * Must run before initView, which attaches this adapter to the RecyclerView.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSearchKey = bundle.getString("bundle_search_key");
            mClubId = bundle.getString("bundle_club_id");
        }
        mProductList = new ArrayList<>();
        mProductListAdapter = new ProductListAdapter(getActivity());
        mProductListAdapter.setListData(mProductList);
    }

    private void initEmptyView(View view) {
        mFlEmpty = view.findViewById(R.id.fl_empty);
        // Each onCreateView inflates a new root, so the frame is filled once per view.
        View emptyView = EmptyViewUtils.getSortEmptyView(getActivity(), "search", v -> {
            retryLoad(v);
        });
        if (emptyView != null) {
            mFlEmpty.addView(emptyView);
        }
    }

    private void initListener() {
        mLlOptionPrice.setOnClickListener(this);
        mTvOptionSales.setOnClickListener(this);
        mLlOptionStar.setOnClickListener(this);

        // Refresh resets page to 1 and load-more raises it; both send the current sort fields and
        // key.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page = page + 1;
                loadData();
            }
        });

        mProductListAdapter.setOnItemClickListener(new ProductListAdapter.OnItemClickListener() {
            @Override
            public void onClick(List<ProductListBean.ListBean> listBean, int position) {
                // Ignores clicks whose position falls outside the given list.
                if (listBean == null || position < 0 || position >= listBean.size()) {
                    return;
                }
                ActivitySkipUtils.gotoProductDetailsActivity(listBean.get(position).getId());
            }
        });
    }

    private void initView(View view) {
        mLlOptionPrice = view.findViewById(R.id.ll_option_price);
        mLlOptionStar = view.findViewById(R.id.ll_option_star);
        mTvOptionPrice = view.findViewById(R.id.tv_option_price_text);
        mTvOptionSales = view.findViewById(R.id.tv_option_sales);
        mTvOptionStar = view.findViewById(R.id.tv_option_star_text);
        mIvOptionPriceIcon = view.findViewById(R.id.iv_option_price_icon);
        mIvOptionStarIcon = view.findViewById(R.id.iv_option_star_icon);
        mRefreshLayout = view.findViewById(R.id.srl_refresh);
        mRvProductList = view.findViewById(R.id.rv_product_list);

        mRvProductList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRvProductList.setAdapter(mProductListAdapter);
        mRvProductList.addItemDecoration(new SpaceItemGridEqualDecoration(10, 10, 2));

        initEmptyView(view);
    }

    private void loadData() {
        mvpPresenter.loadProductList(page, priceSort, salesSort, starSort, mSearchKey, mClubId);
    }

    /**
     * With a null bundle no arguments are set, and initData keeps the "" key and a null club id.
     */
    public static SearchProductFragment newInstance(Bundle bundle) {
        SearchProductFragment searchFragment = new SearchProductFragment();
        if (bundle != null) {
            searchFragment.setArguments(bundle);
        }
        return searchFragment;
    }

    /**
     * Resets every option first so only price is highlighted; onClick passes true when priceSort
     * is "2".
     */
    private void refreshOptionPriceView(boolean isAsc) {
        resetOptionView();

        mTvOptionPrice.setTextColor(ColorUtils.getColor(R.color.color_theme));
        mIvOptionPriceIcon.setImageResource(isAsc ? R.mipmap.ic_store_sort_desc : R.mipmap.ic_store_sort_asc);
    }

    private void refreshOptionSalesView() {
        resetOptionView();

        mTvOptionSales.setTextColor(ColorUtils.getColor(R.color.color_theme));
    }

    private void refreshOptionStarView() {
        resetOptionView();

        mTvOptionStar.setTextColor(ColorUtils.getColor(R.color.color_theme));
    }

    /**
     * Refreshes only when the layout is idle; otherwise the retry just shows the list area again.
     */
    private void reloadData() {
        if (mRefreshLayout.getState() == RefreshState.None) {
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Greys all three labels and sets the neutral icon on both price and star.
     */
    private void resetOptionView() {
        mTvOptionPrice.setTextColor(ColorUtils.getColor(R.color.color_light_black));
        mTvOptionSales.setTextColor(ColorUtils.getColor(R.color.color_light_black));
        mTvOptionStar.setTextColor(ColorUtils.getColor(R.color.color_light_black));
        mIvOptionPriceIcon.setImageResource(R.mipmap.ic_store_sort);
        mIvOptionStarIcon.setImageResource(R.mipmap.ic_store_sort);
    }

    @Override
    public SearchProductPresenter createPresenter() {
        return new SearchProductPresenter(getContext(), this);
    }

    /**
     * Steps page back after any failure past page 1, so the next load-more asks for the same page
     * again.
     */
    @Override
    public void getMessageFail(String msg) {
        toastShowCenter(msg);
        if (page > 1) {
            page = page - 1;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_option_price:
                // "" or "2" becomes "1", and "1" becomes "2": "" → "1" → "2" → "1".
                priceSort = TextUtils.isEmpty(priceSort) || !"1".equals(priceSort) ? "1" : "2";
                salesSort = "";
                starSort = "";

                refreshOptionPriceView(priceSort.equals("2"));
                // Scrolls to the top and refreshes, which resets page to 1.
                refreshPullData();
                break;
            case R.id.tv_option_sales:
                priceSort = "";
                salesSort = "2";
                starSort = "";

                refreshOptionSalesView();
                refreshPullData();
                break;
            case R.id.ll_option_star:
                priceSort = "";
                salesSort = "";
                starSort = "2";

                refreshOptionStarView();
                refreshPullData();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_product, container, false);

        initData();
        initView(rootView);
        initListener();

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // First load, run once the views and listeners exist.
        refreshPullData();
    }

    /**
     * Changes only the highlight; the sort fields stay as they are and no reload starts. 1
     * highlights sales, 2 and 3 highlight price with the flag false or true, and 0 or any other
     * value leaves all options reset.
     */
    public void refreshOptionClickView(int index) {
        resetOptionView();

        switch (index) {
            case 1:
                refreshOptionSalesView();
                break;
            case 2:
                refreshOptionPriceView(false);
                break;
            case 3:
                refreshOptionPriceView(true);
                break;
            case 0:
                resetOptionView();
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshProductListView(List<ProductListBean.ListBean> list) {
        if (list != null) {
            if (page == 1) {
                mProductList.clear();
            }

            if (list.size() <= 0) {
                mRefreshLayout.finishLoadMore(300, true, true);
            }

            mProductList.addAll(list);
            mProductListAdapter.notifyDataSetChanged();
        }

        displayEmptyView(mProductList.size() <= 0);
        mRefreshLayout.finishRefresh(500, true, false);
        mRefreshLayout.finishLoadMore();
    }

    /**
     * Shared entry for sort clicks, the first load and setSearchKey; it needs the views from
     * onCreateView.
     */
    public void refreshPullData() {
        mRvProductList.smoothScrollToPosition(0);
        mRefreshLayout.autoRefresh();
    }

    /**
     * Replaces the key and reloads from page 1 with the current sort.
     */
    public void setSearchKey(String searchKey) {
        mSearchKey = searchKey;

        refreshPullData();
    }
}
