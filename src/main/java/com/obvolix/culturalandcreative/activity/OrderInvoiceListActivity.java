/*
 * Lists the invoices of one order with pull-to-refresh. Each row's center button opens an
 * invoice-detail web page, and its right button opens a modify or replace screen chosen by the
 * row's invoice state. initData builds the list and adapter, and registers the clickable child
 * ids, before initView and initListener use them. The presenter's results arrive through
 * refreshInvoiceListView, which swaps the list contents in place. The activity is subscribed to
 * EventBus from onCreate to onDestroy, and an InvoiceEvent updates matching rows locally without
 * reloading.
 */
package com.obvolix.culturalandcreative.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.culturalandcreative.adapter.OrderInvoiceListAdapter;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;
import com.obvolix.culturalandcreative.bean.OrderInvoiceListBean;
import com.obvolix.culturalandcreative.presenter.OrderInvoiceListPresenter;
import com.obvolix.culturalandcreative.view.OrderInvoiceListView;
import com.obvolix.event.InvoiceEvent;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.util.system.ClipboardUtils;
import com.obvolix.view.tab.EffortTitleBar;
import com.obvolix.web.H5Manager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/main/orderInvoiceList")
public class OrderInvoiceListActivity extends MvpUtilActivity<OrderInvoiceListPresenter> implements OrderInvoiceListView, View.OnClickListener {
    /**
     * Extra key for the order id. The same id is reused for the first load and for every
     * pull-to-refresh.
     */
    public static final String BUNDLE_ORDER_ID_STRING = "bundle_order_id";
    private EffortTitleBar mTitleBar;
    private RecyclerView mRvInvoiceList;
    /**
     * Shared with the adapter and only mutated in place, so row positions from the adapter index
     * directly into it.
     */
    private List<OrderInvoiceListBean> mInvoiceList;
    private OrderInvoiceListAdapter mInvoiceAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Set only by refreshOrderView, so copyOrderNo does nothing until that callback has delivered
     * a non-null order.
     */
    private OrderDetialsBean mOrderDetails;
    private String mOrderId;

    private void onTitleBarBackClick(View view) {
        finish();
    }

    private void copyOrderNo() {
        if (mOrderDetails != null) {
            ClipboardUtils.copyContentToast(this,
                    mOrderDetails.getLogistics_no(),
                    getResources().getString(R.string.copy_logistics_number));
        }
    }

    private void initListener() {
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reloads with the same order id. The spinner is stopped in
                // refreshInvoiceListView, not here.
                mvpPresenter.loadInvoiceList(mOrderId);
            }
        });
        mInvoiceAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Guards against a position that no longer fits the list, for example after the
                // list was replaced.
                if (position < 0 || position >= mInvoiceList.size()) {
                    return ;
                }
                OrderInvoiceListBean invoiceInfo = mInvoiceList.get(position);
                if (invoiceInfo == null) {
                    return ;
                }
                String orderId = invoiceInfo.getOrderId();
                String clubId = invoiceInfo.getClubId();
                // Only the two ids registered through addChildClickViewIds in initData can reach
                // this switch.
                switch (view.getId()) {
                    case R.id.btv_btn_center: {
                        H5Manager.getInstance().openInvoiceDetailH5(OrderInvoiceListActivity.this, invoiceInfo.getOrderSn(), orderId, clubId);
                        break;
                    }
                    case R.id.btv_btn_right: {
                        // invoice state 1 and 3 open the modify page (mode 1 / 2), state 2 the replace page
                        if (invoiceInfo.getInvoiceState() == 1
                                || invoiceInfo.getInvoiceState() == 3) {
                            // Invoice states other than 1, 2 or 3 fall through with no navigation.
                            ActivitySkipUtils.gotoModifyInvoice(orderId, clubId, invoiceInfo.getInvoiceState() == 1 ?
                                    1 : 2);
                        } else if (invoiceInfo.getInvoiceState() == 2){
                            ActivitySkipUtils.gotoReplaceInvoice(orderId, clubId);
                        }
                        break ;
                    }
                }
            }
        });
    }

    private void initTitleBar() {
        mTitleBar = (EffortTitleBar) findViewById(R.id.etb_title_bar);
        mTitleBar
                .setTitleText("发票列表")
                .setBottomLineVisibility(View.VISIBLE)
                .setLeftClick(view -> onTitleBarBackClick(view));
    }

    private void initView() {
        initTitleBar();

        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        // Load-more is switched off, so the list is only ever replaced by a refresh, never
        // extended.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mRvInvoiceList = (RecyclerView) findViewById(R.id.rv_order_invoice_list);
        mRvInvoiceList.setLayoutManager(new LinearLayoutManager(this));
        mRvInvoiceList.setAdapter(mInvoiceAdapter);
    }

    private void loadData() {
        mvpPresenter.loadInvoiceList(mOrderId);
    }

    @Override
    public OrderInvoiceListPresenter createPresenter() {
        return new OrderInvoiceListPresenter(this, this);
    }

    @Override
    public void getMessageFail(String response) {
        toastShowCenter(response);
    }

    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mOrderId = bundle.getString(BUNDLE_ORDER_ID_STRING);
            }
        }

        mInvoiceList = new ArrayList<>();
        mInvoiceAdapter = new OrderInvoiceListAdapter(this, mInvoiceList);

        // The adapter delivers child clicks only for ids registered here; a new button id must be
        // added here as well as to the switch.
        mInvoiceAdapter.addChildClickViewIds(R.id.btv_btn_center, R.id.btv_btn_right);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_invoice_list);

        // EventBus rejects a second registration of the same subscriber, so the check keeps
        // onCreate from failing if the activity is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initData();

        initView();

        initListener();

        loadData();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy pairs with the registration in onCreate, so no
        // further events are sent to this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so the adapter can be notified directly. Every row whose club id
     * equals the event's is set to state 1. Example: two rows for club A and one for club B, given
     * an event for A, leave both A rows at state 1 and the B row unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshInvoiceEvent(InvoiceEvent event) {
        for (OrderInvoiceListBean orderInvoiceListBean : mInvoiceList) {
            if (orderInvoiceListBean.getClubId().equals(event.getClubId())) {
                orderInvoiceListBean.setInvoiceState(1);
            }
        }
        mInvoiceAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshInvoiceListView(List<OrderInvoiceListBean> invoiceListInfo) {
        // The spinner is stopped even when the result is null; in that case the previous rows are
        // kept.
        mSmartRefreshLayout.finishRefresh();
        if (invoiceListInfo != null) {
            mInvoiceList.clear();
            mInvoiceList.addAll(invoiceListInfo);
            mInvoiceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshOrderView(OrderDetialsBean orderInfo) {
        // Only stores the order for copyOrderNo; no view is updated from it.
        mOrderDetails = orderInfo;

    }
}
