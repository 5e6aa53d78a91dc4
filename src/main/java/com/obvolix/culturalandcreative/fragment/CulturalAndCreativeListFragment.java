/*
 * Shows a two-column grid of products for one category, loaded page by page through MorePresenter,
 * and opens the product detail screen when an item is tapped. pageNum is the shared paging state:
 * onViewCreated and a refresh set it to 1, load-more raises it before requesting, and a non-200
 * reply or a failure callback lowers it again, so the next load-more asks for the same page.
 * getGoodsList replaces the adapter data on page 1 and appends on later pages, then switches
 * between the grid and the empty frame. The root view is kept in a field and reattached when
 * onCreateView runs again.
 */
package com.obvolix.culturalandcreative.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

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
import com.obvolix.culturalandcreative.activity.ProductDetailsActivity;
import com.obvolix.culturalandcreative.adapter.NewMoreAdapter;
import com.obvolix.culturalandcreative.bean.ProductListBean;
import com.obvolix.culturalandcreative.presenter.MorePresenter;
import com.obvolix.culturalandcreative.view.MoreView;
import com.obvolix.util.EmptyViewUtils;
import com.obvolix.util.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文化创意的fragment
 * 工坊页面
 */
public class CulturalAndCreativeListFragment extends MvpFragment<MorePresenter> implements MoreView {
    private int pageNum = 1;
    private String cate_pid_id; //一级分类的ID
    private View view;
    private RecyclerView shop_recycler; // 列表
    private SmartRefreshLayout smart_refresh; //刷新控件
    private NewMoreAdapter adapter;
    private String title;
    private FrameLayout mFlEmpty;

    public CulturalAndCreativeListFragment() {
    }

    /**
     * Keeps title and category both in fields and in the arguments bundle, so onCreate can read
     * them back after the system re-creates the fragment.
     */
    public CulturalAndCreativeListFragment(String title, String cate_pid_id) {
        this.title = title;
        this.cate_pid_id = cate_pid_id;
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("cate_pid_id", cate_pid_id);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment that the system re-creates gets its title and category back from its arguments.
        title = getArguments().getString("title");
        cate_pid_id = getArguments().getString("cate_pid_id");
    }

    /**
     * 点击空页面重试
     */
    private void onEmptyViewRetry(View emptyView) {
        // Hides the empty frame and shows the grid before starting the refresh through reloadData.
        displayEmptyView(Boolean.FALSE);
        reloadData();
    }

    private void displayEmptyView(boolean isDisplay) {
        // The two views are always set opposite: true shows the empty frame and hides the grid,
        // false does the reverse.
        mFlEmpty.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        shop_recycler.setVisibility(isDisplay ? View.GONE : View.VISIBLE);
    }

    /**
     * 获取商品列表
     */
    private void getOrderList(int page, String id) {
        Map map = new HashMap<>();
        if (!"0".equals(id)) {
            map.put("cate_pid_id", convertToRequestBody("" + id));
        }
        map.put("page", convertToRequestBody("" + page));
        // The presenter receives the page number and category id directly.
        mvpPresenter.getOrderList(page, id);
    }

    @Override
    public MorePresenter createPresenter() {
        return new MorePresenter(this);
    }

    @Override
    public void getGoodsList(BaseBean<ProductListBean> bean) {
        Logger.d("获取商品列表" + bean.toString());
        if (bean.getCode() == 200) {
            // Page 1 replaces the current items, and any later page is added after them.
            if (pageNum == 1) {
                adapter.getData().clear();
            }
            List<ProductListBean.ListBean> data = bean.getData().getData();
            if (data.size() == 0) {
                // With SmartRefreshLayout, the third argument true marks that no more data exists,
                // and the footer closes after 100 ms.
                smart_refresh.finishLoadMore(100, true, true);//传入false表示刷新失败
            }
            adapter.getData().addAll(data);
            // For example, an empty page 1 leaves the adapter empty and shows the empty frame,
            // while an empty page 3 after two full pages keeps the grid showing.
            if (adapter.getData().size() > 0) {
                adapter.notifyDataSetChanged();
                displayEmptyView(false);
            } else {
                displayEmptyView(true);
            }
        } else if (pageNum > 1) {
            // A non-200 reply for page 3 sets pageNum back to 2, so the next load-more asks for
            // page 3 again, while page 1 is never lowered.
            pageNum--;
        }
    }

    /**
     * 请求失败
     */
    @Override
    public void getMessageFail(String msg) {
        if (pageNum > 1) {
            pageNum--;
        }
        toastShow(msg);
    }


    public String getTitle() {
        return title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeated call the cached view is reused, but initView still runs again and builds a
        // new adapter for it.
        if (view != null) {
            // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_cultural_and_creative_list, container, false);
        }
        initView();
        return view;
    }

    private void initEmptyView() {
        mFlEmpty = view.findViewById(R.id.fl_empty);
        View emptyView = EmptyViewUtils.getSortEmptyView(getActivity(), "product", this::onEmptyViewRetry);
        if (emptyView != null) {
            mFlEmpty.addView(emptyView);
        }
    }

    private void initView() {
        shop_recycler = view.findViewById(R.id.list_myorder);
        smart_refresh = view.findViewById(R.id.smart_refresh);
        mFlEmpty = view.findViewById(R.id.fl_empty);
        initEmptyView();

        // Two columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        shop_recycler.setLayoutManager(layoutManager);
        //设置动画
        ((SimpleItemAnimator) shop_recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        int screenW = getActivity().getResources().getDisplayMetrics().widthPixels;
        Log.i("XXX", "widthPixels=" + screenW);

        // Each item is given 45% of the screen width, for example 1080 px gives 486 px, which is
        // passed to NewMoreAdapter.
        int w = (int) (screenW * 0.45);
        Log.i("XXX", "widthPixels=" + w);

        adapter = new NewMoreAdapter(w);
        shop_recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Reads from the fragment's adapter field rather than the listener parameter, and
                // if the item is null the detail screen opens without an id extra.
                ProductListBean.ListBean item = CulturalAndCreativeListFragment.this.adapter.getItem(position);
                Intent intent = new Intent(mActivity, ProductDetailsActivity.class);
                if (item != null) {
                    intent.putExtra("id", item.getId());
                }
                startActivity(intent);
            }
        });

    }

    /**
     * 重新加载数据
     */
    private void reloadData() {
        // When the layout is idle a refresh starts at once; otherwise the current refresh is
        // closed with no rebound and a new one starts only after the state has gone from
        // RefreshFinish to None.
        if (smart_refresh.getState() == RefreshState.None) {
            smart_refresh.autoRefresh(0);
        } else {
            smart_refresh.setReboundDuration(0);
            smart_refresh.finishRefresh(0);
            // 监听刷新完成
            smart_refresh.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
                @Override
                public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
                    if (oldState == RefreshState.RefreshFinish && newState == RefreshState.None) {
                        // 刷新完成后重置配置
                        refreshLayout.setOnMultiPurposeListener(null);
                        refreshLayout.setReboundDuration(250);
                        // 自动刷新
                        refreshLayout.autoRefresh(0);
                    }
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page is requested directly, and the listeners are attached only afterwards. A
        // rebuilt view has a new empty adapter, so it starts again from the first page.
        pageNum = 1;
        getOrderList(pageNum, cate_pid_id);
        smart_init();
    }

    private void smart_init() {
        // Pull-down refresh is turned off, and the drag rate of 0.7 moves the header less than the
        // finger moves.
        smart_refresh.setEnableRefresh(false);//是否启用下拉刷新功能
        smart_refresh.setDragRate(0.7f);//显示下拉高度/手指真实下拉高度=阻尼效果
        smart_refresh.setReboundDuration(500);
        //下拉刷新
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Starts again from page 1 and closes the header after one second, without waiting
                // for the reply.
                pageNum = 1;
                smart_refresh.finishRefresh(1000);
                getOrderList(pageNum, cate_pid_id);
            }
        });
        smart_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is raised before the request so that a failure can lower it again, and
                // the footer closes after one second whatever the reply is.
                pageNum = pageNum + 1;
                getOrderList(pageNum, cate_pid_id);
                smart_refresh.finishLoadMore(1000);
            }
        });
    }

}
