/*
 * Shows a two-column grid of products fetched page by page, for one of two lists picked by the
 * "special_type" intent extra. onCreate builds the views, sets the title, asks the presenter for
 * page 1 and then wires pull-to-refresh and load-more. Each gesture changes the shared page
 * counter before calling getMoreDate, and getGoodsList uses that same counter when the response
 * arrives to decide whether to replace or append the accumulated list.
 */
package com.obvolix.culturalandcreative.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.adapter.NewMoreAdapter;
import com.obvolix.culturalandcreative.bean.ProductListBean;
import com.obvolix.culturalandcreative.presenter.MorePresenter;
import com.obvolix.culturalandcreative.view.MoreView;
import com.obvolix.util.StringUtils;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.ActivitySkipUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/main/MoreList")
public class MoreActivity extends MvpUtilActivity<MorePresenter> implements MoreView {
    private TextView title_name;
    private RecyclerView shop_recycler;
    private SmartRefreshLayout smartRefresh;
    private TextView text_tip;
    /**
     * Page requested most recently; refresh resets it to 1 and load-more increments it before the
     * request is sent.
     */
    private int page =1;
    private String special_type;//1:为新人推荐  其他: 为严选精品
    private NewMoreAdapter adapter;
    /**
     * All items loaded so far across pages; it is cleared only when a page-1 response arrives.
     */
    private List<ProductListBean.ListBean> lists = new ArrayList<>();

    private void displayEmptyView(boolean b) {
        text_tip.setVisibility(b ? View.VISIBLE : View.GONE);
        smartRefresh.setVisibility(b ? View.GONE : View.VISIBLE);
    }

    @Override
    public MorePresenter createPresenter() {
        return new MorePresenter(this );
    }

    @Override
    public void getGoodsList(BaseBean<ProductListBean> productListBeanBaseBean) {
        // Responses with any code other than 200 are ignored here, so the refresh and load-more
        // animations end only on their own timeouts.
        if (productListBeanBaseBean.getCode() == 200) {
            if (page == 1) {
                lists.clear();
            }
            List<ProductListBean.ListBean> list = productListBeanBaseBean.getData().getData();
            // An empty page ends loading after 100 ms and marks that there is no more data, which
            // stops further load-more triggers.
            if (list.size() == 0) {
                smartRefresh.finishLoadMore(100, true, true);
            }
            lists.addAll(list);
            // Load-more is enabled again whenever any items exist. A first page with zero items
            // shows the empty tip instead of the list.
            if (lists.size() > 0) {
                smartRefresh.setEnableLoadMore(true);

                adapter.setList(lists);
                displayEmptyView(false);
            } else {
                //列表为空
                displayEmptyView(true);
                smartRefresh.finishLoadMore(100);
            }
            // Both animations are closed on every successful response, whichever gesture started
            // it.
            smartRefresh.finishRefresh();
            smartRefresh.finishLoadMore();
        }
    }

    @Override
    public void getMessageFail(String message) {
        toastShow(message);
    }

    private void initView() {
        FrameLayout head_layout = findViewById(R.id.r_head_layout);
        head_layout.setPadding(0, getStatusBarHeight(), 0, 0);
        title_name = findViewById(R.id.title_name);
        shop_recycler = findViewById(R.id.shop_recycler);
        smartRefresh = findViewById(R.id.smart_refresh);
        text_tip = findViewById(R.id.text_tip);
        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        int i = getResources().getDisplayMetrics().widthPixels;
        // Width passed to the adapter is 45% of the screen, e.g. 1080 px gives 486.
        int i1 = (int) (i * 0.45);
        adapter = new NewMoreAdapter(i1);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        shop_recycler.setLayoutManager(layoutManager);
        // 设置局部刷新动画效果
        ((SimpleItemAnimator) shop_recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        shop_recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Uses the outer adapter field because the callback's own parameter has the same
                // name and is only typed as BaseQuickAdapter<?, ?>.
                ProductListBean.ListBean listBean = MoreActivity.this.adapter.getItem(position);
                int id = listBean.getId();
                ActivitySkipUtils.gotoProductDetailsActivity(id);
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_more);
        initView();
        special_type = getIntent().getStringExtra("special_type");
        // The title checks for exactly "1", but getMoreDate only checks whether the extra is
        // empty.
        if ("1".equals(special_type)) {
            title_name.setText(getResources().getString(R.string.new_person_recommendation));
        } else {
            title_name.setText(getResources().getString(R.string.strict_selection_of_shaolin));
        }
        getMoreDate(1, special_type);

        smart_init();
    }

    private void smart_init() {
        smartRefresh.setDragRate(0.7f);//显示下拉高度/手指真实下拉高度=阻尼效果
        smartRefresh.setReboundDuration(500);//回弹动画时长（毫秒）
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新需要做的操作
                page = 1;
                // Schedules the end of the refresh animation after 1 s, independent of when the
                // response arrives.
                smartRefresh.finishRefresh(1000);
                getMoreDate(page, special_type);
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多需要做的事情
                page = page + 1;
                getMoreDate(page, special_type);

                smartRefresh.finishLoadMore(1000);
            }
        });
    }

    /**
     * Any non-empty special_type calls getNewcomerRecommendation. A null or empty one calls
     * getNewcomerRecommendationList.
     */
    private void getMoreDate(int page, String special_type) {
        if (!StringUtils.isEmpty(special_type)) {
            mvpPresenter.getNewcomerRecommendation(page);
        } else {
            mvpPresenter.getNewcomerRecommendationList(page);
        }
    }
}
