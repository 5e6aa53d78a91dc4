/*
 * Shows a shipment-tracking screen for one order: the logistics number, the carrier name, and a
 * short timeline built locally from the order's own timestamps rather than fetched as tracking
 * events. onCreate runs initData, initView, initListener and loadData in that order. initData must
 * come first because it creates the list and adapter that initView attaches to the RecyclerView.
 * loadData asks the presenter for the order by id, and refreshOrderView then fills the text views
 * and rebuilds the shared track list in place. Taps on the phone row and the copy button go
 * through onClick; the title-bar back arrow uses its own lambda.
 */
package com.obvolix.culturalandcreative.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.culturalandcreative.adapter.OrderExpressTrackListAdapter;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;
import com.obvolix.culturalandcreative.bean.OrderExpressBean;
import com.obvolix.culturalandcreative.presenter.OrderExpressTrackPresenter;
import com.obvolix.culturalandcreative.view.OrderExpressTrackView;
import com.obvolix.util.CallUtil;
import com.obvolix.util.system.ClipboardUtils;
import com.obvolix.view.tab.FoundTitleBar;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/main/orderExpressTrack")
public class OrderExpressTrackActivity extends MvpUtilActivity<OrderExpressTrackPresenter> implements OrderExpressTrackView, View.OnClickListener {

    /**
     * Extra key for the order-details object, which initData reads with getSerializable; any value
     * found here is replaced on the first refreshOrderView call.
     */
    public static final String BUNDLE_ORDER_DETAILS_INT = "bundle_order_details";
    /**
     * Extra key for the order id, read as a String and passed unchanged to the presenter.
     */
    public static final String BUNDLE_ORDER_ID_INT = "bundle_order_id";

    private FoundTitleBar mFoundTitleBar;

    private LinearLayout mLllExpressTel;

    private TextView mTvExpressNo;
    private TextView mTvExpressNoCopy;

    private TextView mTvExpressCompany;

    private TextView mTvExpressTel;

    private RecyclerView mRvTrackList;
    /**
     * Backing list owned jointly with the adapter; it is only cleared and refilled, never
     * reassigned, so the adapter keeps seeing the same instance.
     */
    private List<OrderExpressBean.ExpressTrack> mTrackList;

    /**
     * Starts from the intent extra, then is overwritten by every refreshOrderView call, including
     * with null.
     */
    private OrderDetialsBean mOrderDetails;
    private String mOrderId;

    private OrderExpressTrackListAdapter mTrackListAdapter;

    private void onTitleBarBackClick(View view) {
        finish();
    }

    /**
     * Dials whatever text the phone view currently shows, trimmed of surrounding whitespace; no
     * field holds the number.
     */
    private void callExpressTel() {
        String expressTel = mTvExpressTel.getText().toString().trim();
        CallUtil.getInstance().callPhones(expressTel, this);
    }

    /**
     * Copies the raw logistics number from the details, not the displayed text, so the placeholder
     * shown for an empty number is never copied.
     */
    private void copyOrderNo() {
        if (mOrderDetails != null) {
            ClipboardUtils.copyContentToast(this,
                    mOrderDetails.getLogistics_no(),
                    getResources().getString(R.string.copy_logistics_number));
        }
    }

    /**
     * Only these two views are routed to onClick; the ids handled there must match these views.
     */
    private void initListener() {
        mLllExpressTel.setOnClickListener(this);
        mTvExpressNoCopy.setOnClickListener(this);
    }

    private void initTitleBar() {
        mFoundTitleBar = (FoundTitleBar) findViewById(R.id.ftv_title_bar);
        mFoundTitleBar
                .setTitleText("订单跟踪")
                .setLeftClick(view -> onTitleBarBackClick(view));
    }

    private void initView() {
        initTitleBar();

        mLllExpressTel = (LinearLayout) findViewById(R.id.ll_express_tel);

        mTvExpressNo = (TextView) findViewById(R.id.tv_express_no);
        mTvExpressNoCopy = (TextView) findViewById(R.id.tv_express_no_copy);

        mTvExpressCompany = (TextView) findViewById(R.id.tv_express_company);

        mTvExpressTel = (TextView) findViewById(R.id.tv_express_tel);

        mRvTrackList = (RecyclerView) findViewById(R.id.rv_track_list);
        mRvTrackList.setLayoutManager(new LinearLayoutManager(this));
        // mTrackListAdapter is already non-null here only because onCreate calls initData before
        // initView.
        mRvTrackList.setAdapter(mTrackListAdapter);

    }

    private void loadData() {
        // mOrderId may be null when the extra was absent; it is passed as is.
        mvpPresenter.loadOrderInfo(mOrderId);
    }

    @Override
    public OrderExpressTrackPresenter createPresenter() {
        return new OrderExpressTrackPresenter(this, this);
    }

    @Override
    public void getMessageFail(String response) {
        toastShowCenter(response);
    }

    /**
     * A missing intent or bundle leaves both order fields null, but the list and adapter are still
     * always created.
     */
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mOrderId = bundle.getString(BUNDLE_ORDER_ID_INT);
                mOrderDetails = (OrderDetialsBean) bundle.getSerializable(BUNDLE_ORDER_DETAILS_INT);
            }
        }

        mTrackList = new ArrayList<>();
        mTrackListAdapter = new OrderExpressTrackListAdapter(mTrackList);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_express_tel: {
                callExpressTel();
                break;
            }
            case R.id.tv_express_no_copy: {
                copyOrderNo();
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_express_track);

        initData();

        initView();

        initListener();

        loadData();
    }

    @Override
    public void refreshOrderView(OrderDetialsBean orderInfo) {
        // A null result also clears mOrderDetails, which turns copyOrderNo into a no-op, while the
        // views keep their previous text.
        mOrderDetails = orderInfo;
        if (orderInfo != null) {
            String orderNo = orderInfo.getLogistics_no();
            String express = orderInfo.getLogistics_name();
            // This one flag both controls the copy button's visibility and decides whether a
            // shipped step is added.
            boolean hasOrderNo = !TextUtils.isEmpty(orderNo);
            if (!hasOrderNo) {
                orderNo = getResources().getString(R.string.no);
            }
            if (TextUtils.isEmpty(express)) {
                express = getResources().getString(R.string.no);
            }
            mTvExpressNo.setText(orderNo);
            mTvExpressCompany.setText(express);
            mTvExpressNoCopy.setVisibility(hasOrderNo ? View.VISIBLE : View.GONE);

            // Newest step first: each later step is inserted at the top
            mTrackList.clear();
            // The placed step is always present and always ends up last. Worked example: with a
            // logistics number and status 4, the list becomes completed, shipped, placed. With no
            // number and status 5, it becomes completed, placed.
            mTrackList.add(new OrderExpressBean.ExpressTrack("已下单",
                    "您提交了订单，耐心等候发货时间，非常感谢您的支持！",
                    mOrderDetails.getCreate_time(),
                    1));
            if (hasOrderNo) {
                mTrackList.add(0,new OrderExpressBean.ExpressTrack("已发货",
                        "您的订单已发货，请留察物流信息，非常感谢您的支持！",
                        mOrderDetails.getSend_time(),
                        2));
            }
            int orderStatus = mOrderDetails.getStatus();
            // Only statuses 4 and 5 add the completed step, dated from the receipt time; any other
            // status stops at shipped or placed.
            if (orderStatus == 4 || orderStatus == 5) {
                mTrackList.add(0,new OrderExpressBean.ExpressTrack("已完成",
                        "您的订单已完成，非常感谢您对青岚的支持，欢迎再次光临！",
                        mOrderDetails.getReceipt_time(),
                        3));
            }
            // A full refresh is used because the whole list was rebuilt rather than edited item by
            // item.
            mTrackListAdapter.notifyDataSetChanged();
        }
    }
}
