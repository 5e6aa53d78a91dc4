/*
 * Shows one payment record passed in through the launching Intent as a serialized
 * PayDetailsListBean under BUNDLE_PAY_DETAILS_OBJ. onCreate reads the record, binds the views,
 * wires the title bar and the details row, then fills the views straight from that record without
 * asking the presenter for data. The presenter only turns failure messages into a centred toast.
 * The record held in mPayDetails is shared by the display code and by the details-row click, which
 * opens the order details screen using an order code cut from the same raw code shown on screen.
 */
package com.obvolix.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ColorUtils;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.mine.bean.PayDetailsListBean;
import com.obvolix.mine.presenter.PayDetailsPresenter;
import com.obvolix.mine.view.PayDetailsView;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.view.imageview.CircleImageView;
import com.obvolix.view.tab.EffortTitleBar;

import java.util.List;

@Route(path = "/main/PayDetails")
public class PayDetailsActivity extends MvpUtilActivity<PayDetailsPresenter> implements PayDetailsView {

    /**
     * Intent extra key. The caller must put a Serializable PayDetailsListBean under it, otherwise
     * mPayDetails stays null and refreshPayDetailsView leaves every view untouched.
     */
    public static final String BUNDLE_PAY_DETAILS_OBJ = "bundle_pay_details";

    private EffortTitleBar mTitleBar;

    private CircleImageView mIvPayImg;
    private TextView mTvDealTitle;
    private TextView mTvDealMoney;
    private TextView mTvDealType;
    private TextView mTvDetailsType;
    private TextView mTvDealTime;
    private TextView mTvDealNo;
    private LinearLayout mLlPayDetailsLook;

    /**
     * Set once in initData and read by both refreshPayDetailsView and gotoOrderDetails. It is null
     * when the Intent or the extra is absent, and then the details-row click does nothing.
     */
    private PayDetailsListBean mPayDetails;

    private void onDetailsLookClick(View view) {
        gotoOrderDetails();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void gotoOrderDetails() {
        if (mPayDetails != null) {
            String orderCode = mPayDetails.getOrderCode();
            mPayDetails.getOrderType();
            // The raw code may hold two parts joined by an underscore, and the part after it is
            // the one passed on to order details: "123_456" opens "456".
            if (orderCode.contains("_")) {
                String[] split = orderCode.split("_");
                if (split.length > 1) {
                    orderCode = split[1];
                }
                // Handles a code with nothing after the underscore. "abc_".split("_") drops the
                // trailing empty string and yields one element, so split[1] is not taken, and this
                // replace turns "abc_" into "abc".
                orderCode = orderCode.replace("_", "");
            }
            ActivitySkipUtils.gotoOrderDetailsAct(mPayDetails.getOrderCarId(), orderCode,
                    -1);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mPayDetails = (PayDetailsListBean) intent.getSerializableExtra(BUNDLE_PAY_DETAILS_OBJ);
        }
    }

    private void initListener() {
        mLlPayDetailsLook.setOnClickListener(view -> {
            onDetailsLookClick(view);
        });
    }

    private void initTitleBar() {
        mTitleBar = (EffortTitleBar) findViewById(R.id.etb_title_bar);
        mTitleBar.setTitleText(getString(R.string.pay_details))
                .setLeftClick(view -> {
                    onBackClick(view);
                });
    }

    private void initView() {
        initTitleBar();
        mIvPayImg = (CircleImageView) findViewById(R.id.civ_pay_img);
        mTvDealTitle = (TextView) findViewById(R.id.tv_pay_title);
        mTvDealMoney = (TextView) findViewById(R.id.tv_pay_money);
        mTvDealType = (TextView) findViewById(R.id.tv_pay_deal_type);
        mTvDetailsType = (TextView) findViewById(R.id.tv_pay_details_type);
        mTvDealTime = (TextView) findViewById(R.id.tv_pay_deal_time);
        mTvDealNo = (TextView) findViewById(R.id.tv_pay_deal_no);
        mLlPayDetailsLook = (LinearLayout) findViewById(R.id.ll_pay_details_look);
    }

    private void loadData() {
        refreshPayDetailsView(mPayDetails);
    }

    @Override
    public PayDetailsPresenter createPresenter() {
        return new PayDetailsPresenter(this);
    }

    @Override
    public void finishRefreshLayoutView() {

    }

    @Override
    public void getMessageFail(String message) {
        toastShowCenter(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_pay_details);
        // Order matters: setContentView must come first for findViewById to work, and initData and
        // initView must fill mPayDetails and the view fields before loadData writes into them.
        initData();
        initView();
        initListener();
        loadData();
    }

    @Override
    public void refreshPayDetailsListView(List<PayDetailsListBean> data, boolean isFresh, boolean loadMore) {

    }

    @Override
    public void refreshPayDetailsView(PayDetailsListBean details) {
        // loadData passes mPayDetails itself, so details and mPayDetails are the same object here.
        if (mPayDetails != null) {
            mLlPayDetailsLook.setVisibility(View.VISIBLE);
            int orderType = details.getOrderType();
            // Type 1 keeps this goods icon and keeps the details row visible. Unlisted types also
            // keep this icon, but the default branch hides the row.
            int img = R.mipmap.ic_pay_goods;
            switch (orderType) {
                case 1:
                    break;
                case 2:
                case 3:
                    img = R.mipmap.ic_pay_course;
                    break;
                case 4:
                    img = R.mipmap.ic_pay_refund;
                    break;
                case 6:
                    img = R.mipmap.merit_buddha;
                    break;
                case 5:
                    // recharge has no order details to open
                    img = R.mipmap.ic_pay_recharge;
                // Reached both by case 5 falling through after its icon is set and by any unlisted
                // type. In either case the row that opens order details is hidden.
                default:
                    mLlPayDetailsLook.setVisibility(View.GONE);
                    break;
            }
            mIvPayImg.setImageResource(img);
            mTvDealTitle.setText(mPayDetails.getName());
            boolean revenue = mPayDetails.isRevenue();
            // Formats to two decimal places in the device's default locale. For example, money
            // 12.5 with revenue true shows "+12.50" in the revenue colour; otherwise it shows
            // "-12.50" in black.
            String money = String.format("%.2f", mPayDetails.getMoney());
            mTvDealMoney.setText((revenue ? "+" : "-") + money);
            mTvDealMoney.setTextColor(ColorUtils.getColor(revenue ? R.color.color_BE0B1F : R.color.color_black));
            mTvDealType.setText(mPayDetails.getOrderTypeVo());
            mTvDetailsType.setText(mPayDetails.getPayStateSource());
            mTvDealTime.setText(mPayDetails.getCreateTime());
            String orderCode = mPayDetails.getOrderCode();
            // Displays the part before the underscore, the opposite half from the one
            // gotoOrderDetails uses: "123_456" displays "123" here.
            if (orderCode.contains("_")) {
                String[] split = orderCode.split("_");
                if (split.length > 0) {
                    orderCode = split[0];
                }
            }
            mTvDealNo.setText(orderCode);
        }
    }
}
