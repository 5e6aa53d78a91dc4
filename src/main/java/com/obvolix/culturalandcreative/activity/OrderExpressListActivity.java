/*
 * Lists the shipped packages of one order. The order id is read from the launch extras and passed
 * to the presenter, which calls back refreshExpressListView with the packages and refreshOrderView
 * with the order details. Each package row's button opens a web tracking page for that row's order
 * id. The onCreate order matters: initData creates the adapter before initView attaches it, and
 * initListener needs the adapter.
 */
package com.obvolix.culturalandcreative.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.culturalandcreative.adapter.OrderExpressListAdapter;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;
import com.obvolix.culturalandcreative.bean.OrderExpressListBean;
import com.obvolix.culturalandcreative.presenter.OrderExpressListPresenter;
import com.obvolix.culturalandcreative.view.OrderExpressListView;
import com.obvolix.util.system.ClipboardUtils;
import com.obvolix.view.tab.EffortTitleBar;
import com.obvolix.web.H5Manager;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流信息界面
 */
@Route(path = "/main/orderExpressList")
public class OrderExpressListActivity extends MvpUtilActivity<OrderExpressListPresenter> implements OrderExpressListView, View.OnClickListener {


    /**
     * TextView：物流包裹数量提示信息
     */
    private TextView mTvExpressCount;
    /**
     * RecyclerView：物流列表展示控件
     */
    private RecyclerView mRvExpressList;
    /**
     * 订单ID
     */
    public static final String BUNDLE_ORDER_ID_STRING = "bundle_order_id";
    /**
     * String：订单ID
     */
    private String mOrderId;
    /**
     * EffortTitleBar：物流列表标题栏
     */
    private EffortTitleBar mTitleBar;

    /**
     * List：物流列表展示数据集合
     */
    private List<OrderExpressListBean> mExpressList;
    /**
     * OrderExpressListAdapter：物流列表展示适配器
     */
    private OrderExpressListAdapter mExpressAdapter;

    /**
     * OrderDetialsBean ：订单信息
     */
    private OrderDetialsBean mOrderDetails;

    @Override
    public void onClick(View v) {
        // No view id is handled here; the title bar's back action uses goBack.
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * 返回点击事件.
     *
     * @param view 控件View
     */
    private void goBack(View view) {
        finish();
    }

    /**
     * 复制物流单号
     */
    private void copyOrderNo() {
        // Copies only after refreshOrderView has stored the details; before that, nothing happens.
        if (mOrderDetails != null) {
            ClipboardUtils.copyContentToast(this, mOrderDetails.getLogistics_no(), getResources().getString(R.string.copy_logistics_number));

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_express_list);

        initData();
        initView();
        initListener();
        loadData();
    }

    /**
     * 初始化数据.
     */
    public void initData() {
        // 获取订单ID
        Intent intent = getIntent();
        // A missing intent or missing extras leave mOrderId null, and loadData passes it to the
        // presenter unchanged.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mOrderId = bundle.getString(BUNDLE_ORDER_ID_STRING);
            }
        }
        // 初始化适配器数据集合
        mExpressList = new ArrayList<>();
        mExpressAdapter = new OrderExpressListAdapter(this, mExpressList);
        // Registers the button id so its clicks reach the adapter's item-child listener.
        mExpressAdapter.addChildClickViewIds(R.id.btv_express_btn);
    }

    /**
     * 初始化界面.
     */
    private void initView() {
        // 初始化标题栏
        initTitleBar();

        // TextView控件初始化
        mTvExpressCount = findViewById(R.id.tv_express_count);

        // RecyclerVie控件初始化
        mRvExpressList = findViewById(R.id.rv_order_express_list);
        mRvExpressList.setLayoutManager(new LinearLayoutManager(this));
        // RecyclerView设置适配器
        mRvExpressList.setAdapter(mExpressAdapter);
    }

    /**
     * 初始化标题栏.
     */
    private void initTitleBar() {
        mTitleBar = findViewById(R.id.etb_title_bar);
        mTitleBar.setTitleText(getResources().getString(R.string.check_logistics))
                .setBottomLineVisibility(View.VISIBLE)
                .setLeftClick(this::goBack);
    }

    /**
     * 初始化监听事件.
     */
    private void initListener() {
        // 列表子项控件点击事件
        mExpressAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Drops stale positions, which can arrive if the list changed after the click was
                // dispatched.
                if (position < 0 || position >= mExpressList.size()) {
                    return;
                }
                OrderExpressListBean item = mExpressList.get(position);
                if (item == null) {
                    return;
                }
                if (view.getId() == R.id.btv_express_btn) {
                    // 点击查看物流
                    String orderNumber = item.getOrderId();
                    H5Manager.getInstance().openOrderTrackH5(OrderExpressListActivity.this, orderNumber);
                }
            }
        });
    }

    /**
     * 加载数据.
     */
    private void loadData() {
        mvpPresenter.loadOrderInfo(mOrderId);
    }

    /**
     * 创建MvpPresenter（MVP架构）.
     *
     * @return MvpPresenter
     */
    @Override
    public OrderExpressListPresenter createPresenter() {
        return new OrderExpressListPresenter(this, this);
    }

    /**
     * 获取错误信息时吐司.
     *
     * @param msg 错误信息
     */
    @Override
    public void getMessageFail(String msg) {
        toastShowCenter(msg);
    }

    /**
     * 刷新物流列表展示界面.
     *
     * @param list 展示数据集合
     */
    @Override
    public void refreshExpressListView(List<OrderExpressListBean> list) {
        if (list != null) {
            // The header shows the package count followed by a label, for example 3 packages give
            // "3" plus the package_sent text. A null list leaves both the header and the rows
            // unchanged.
            mTvExpressCount.setText(list.size() + getResources().getString(R.string.package_sent));
            mExpressList.clear();
            mExpressList.addAll(list);
            mExpressAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新物流信息.
     *
     * @param orderDetailsBean 物流信息
     */
    @Override
    public void refreshOrderView(OrderDetialsBean orderDetailsBean) {
        // Kept only so copyOrderNo can read the logistics number later.
        mOrderDetails = orderDetailsBean;
    }
}
