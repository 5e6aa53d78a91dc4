/*
 * Lists the shops the user follows, one page at a time through the presenter, inside a
 * SmartRefreshLayout that supports pull-to-refresh and load-more. getShopAttention(int) records
 * the requested page in pageNum. The response handler clears the accumulated list when pageNum is
 * 1, appends the page's rows, hands the list to the adapter and switches between the list and the
 * empty view. Unfollowing through ClubTaskUtils and any ClubInfoBean event on the EventBus both
 * reload page 1. The EventBus registration made in initView is removed in onDestroy.
 */
package com.obvolix.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.ClubInfoBean;
import com.obvolix.mine.adapter.ShopAttentionAdapter;
import com.obvolix.mine.bean.ShopAttentionBean;
import com.obvolix.mine.presenter.ShopAttentionPresenter;
import com.obvolix.mine.view.ShopAttentionView;
import com.obvolix.net.async.utils.ClubTaskUtils;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.StoreRouteUtils;
import com.obvolix.view.recyclerview.decoration.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopAttentionActivity extends MvpUtilActivity<ShopAttentionPresenter> implements ShopAttentionView {

    private TextView tvTitleName;
    private ShopAttentionAdapter shopAttentionAdapter;
    private RecyclerView rvList;
    private SmartRefreshLayout smartRefresh;
    private LinearLayout llNoAttention;

    /**
     * Rows from every page loaded so far. The same list object is passed to the adapter on each
     * update.
     */
    private List<ShopAttentionBean.ListBean> list;
    /**
     * Page of the latest request. The response handler clears the list only when this
     * is 1, whatever page the finished request actually asked for.
     */
    private int pageNum = 1;

    @Override
    public ShopAttentionPresenter createPresenter() {
        return new ShopAttentionPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.fragment_shop_attention);

        initView();
        // The first page is requested before smart_init attaches the refresh and load-more
        // listeners.
        getShopAttention(1);
        smart_init();
    }

    private void initView() {
        // Registered once per onCreate and paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        FrameLayout r_head_layout = findViewById(R.id.r_head_layout);
        r_head_layout.setPadding(0, getStatusBarHeight(), 0, 0);

        tvTitleName = findViewById(R.id.title_name);
        shopAttentionAdapter = null;
        rvList = findViewById(R.id.shop_recycler);
        smartRefresh = findViewById(R.id.smart_refresh);
        llNoAttention = findViewById(R.id.llNoAttention);

        tvTitleName.setText(getString(R.string.mine_attention));

        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        list = new ArrayList<>();
        shopAttentionAdapter = new ShopAttentionAdapter(ShopAttentionActivity.this);
        // A span count of 1 makes the grid lay items out as a single vertical column.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        rvList.setLayoutManager(gridLayoutManager);
        ((SimpleItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);
        rvList.setAdapter(shopAttentionAdapter);
        // Adds 17 dp gaps drawn in color_F9F9F9 between rows.
        rvList.addItemDecoration(new RecycleViewDivider(this, 0, SizeUtils.dp2px(17), ColorUtils.getColor(R.color.color_F9F9F9)));

        shopAttentionAdapter.setOnItemClickListener(new ShopAttentionAdapter.OnItemClickListener() {
            @Override
            public void onClick(List<ShopAttentionBean.ListBean> list, int item) {
                // The clubId is turned into a string by concatenation before the store screen is
                // opened.
                StoreRouteUtils.startStoreAct(list.get(item).getClubId() + "");
            }
        });

        shopAttentionAdapter.buttonSetOnclick(new ShopAttentionAdapter.ButtonInterface() {
            @Override
            public void onclick(View view, int position) {
                // The clubId is looked up in the activity's list at the adapter position.
                cancelCollect(list.get(position).getClubId() + "");
            }
        });
    }

    /**
     * 取消收藏
     */
    private void cancelCollect(String id) {
        // The unfollow is handed to ClubTaskUtils, and page 1 is requested right away, which also
        // resets pageNum to 1.
        ClubTaskUtils.saveClubCancelCollect(id);

        getShopAttention(1);
    }

    /**
     * 获取关注的店铺列表
     */
    private void getShopAttention(int page) {
        // The response handler reads pageNum to decide whether to clear the list first.
        pageNum = page;
        mvpPresenter.getShopAttention(page + "");
    }

    /**
     * 取消收藏
     */
    @Override
    public void getCancelCollect(BaseBean<String> info) {
        int code = info.getCode();
        toastShow(info.getMsg());

        if (code == 200) {
            getShopAttention(1);
        }
    }

    /**
     * 获取关注的店铺列表
     */
    @Override
    public void getShopAttention(BaseBean<ShopAttentionBean> info) {
        int code = info.getCode();
        if (code == 200) {
            // Page 1 replaces the list, and any other page appends to it.
            if (pageNum == 1) {
                list.clear();
            }

            ShopAttentionBean data = info.getData();
            List<ShopAttentionBean.ListBean> shopListData = data.getData();

            //更新需要取消收藏的列表
            ClubTaskUtils.updateCancelCollectListByDatabase(shopListData);

            // When this page is empty, load-more is closed after 100 ms as successful with no
            // more data. It is switched back on below if this page has rows.
            if (shopListData.size() == 0) {
                smartRefresh.finishLoadMore(100, true, true);
            }
            list.addAll(shopListData);

            // An empty page hides the list and shows llNoAttention only when no rows are
            // loaded. The adapter is only updated when the page has rows.
            if (shopListData.size() > 0) {
                smartRefresh.setEnableLoadMore(true);
                shopAttentionAdapter.setListData(list);
                displayEmptyView(false);
            } else if (list.size() == 0) {
                displayEmptyView(true);
            }
        }
    }

    @Override
    public void getMessageFail(String msg) {
        toastShow(msg);
        // A failed request steps pageNum back by one but never below 1. For example, if page 3
        // fails pageNum becomes 2, so the next load-more asks for page 3 again.
        if (pageNum > 1) {
            pageNum = pageNum - 1;
        }
    }

    private void displayEmptyView(boolean show) {
        // Exactly one of the empty view and the refresh layout is visible at a time.
        llNoAttention.setVisibility(show ? View.VISIBLE : View.GONE);
        smartRefresh.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void smart_init() {
        smartRefresh.setEnableRefresh(true);
        // The header moves 70% of the drag distance and springs back over 500 ms.
        smartRefresh.setDragRate(0.7f);
        smartRefresh.setReboundDuration(500);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1. The spinner closes after 1000 ms whether or not the
                // response has arrived.
                pageNum = 1;
                smartRefresh.finishRefresh(1000);
                getShopAttention(pageNum);
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the next page and closes its footer after 1000 ms. An empty
                // page closes it earlier through the response handler, marked as having no more
                // data.
                pageNum = pageNum + 1;
                getShopAttention(pageNum);
                smartRefresh.finishLoadMore(1000);
            }
        });
    }

    /**
     * 更新店铺信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshClubInfo(ClubInfoBean event) {
        // Any ClubInfoBean event, delivered on the main thread, reloads the list from page 1.
        getShopAttention(1);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
