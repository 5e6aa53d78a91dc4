/*
 * Shows one ordered item and lets the user pick a refund type for it. On creation it reads
 * "order_id" from the intent and asks the presenter for the order, which answers through
 * OrderInfo. OrderInfo keeps the returned sub-order in a field and fills the goods views. The two
 * refund rows read that field, so they do nothing until the answer has arrived.
 */
package com.obvolix.culturalandcreative.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.culturalandcreative.bean.SubOrderBean;
import com.obvolix.culturalandcreative.presenter.AfterSalePresenter;
import com.obvolix.culturalandcreative.view.AfterSaleView;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.ActivitySkipUtils;

/**
 * @describe：售后
 */
@Route(path = "/main/AfterSale")
public class AfterSaleActivity extends MvpUtilActivity<AfterSalePresenter> implements AfterSaleView, View.OnClickListener {

    private LinearLayout titleLayout;
    private ImageView titleBack;
    private TextView titleName;
    private RelativeLayout refundPriceLayout;
    private RelativeLayout refundGoodsLayout;

    private ImageView goodsImg;
    private TextView goodsTitle;
    private TextView goodsIntro;
    private TextView goodsPrice;
    private TextView buyNum;

    private String orderId;
    private SubOrderBean data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up the status bar helper before the layout is inflated, then switches the status
        // bar to light mode.
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_after_sale);
        initView();
        initData();
    }

    @Override
    public AfterSalePresenter createPresenter() {
        return new AfterSalePresenter(this);
    }

    @Override
    public void getMessageFail(String msg) {
        toastShowCenter(msg);
    }

    public void initData() {
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("order_id");
        }
        // Runs even without an intent, so a missing extra is passed on to the presenter as null.
        mvpPresenter.OrderInfo(orderId);
    }

    public void initView() {
        titleLayout = findViewById(R.id.title_layout);
        // Pads the title bar by the status bar height so the title sits below the status bar
        // instead of under it.
        titleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        titleBack = findViewById(R.id.title_back);
        titleName = findViewById(R.id.title_name);
        refundPriceLayout = findViewById(R.id.refund_price_layout);
        refundGoodsLayout = findViewById(R.id.refund_goods_layout);
        goodsImg = findViewById(R.id.goods_img);
        goodsTitle = findViewById(R.id.goods_title);
        goodsPrice = findViewById(R.id.goods_price);
        buyNum = findViewById(R.id.buy_num);

        titleBack.setOnClickListener(this);
        refundPriceLayout.setOnClickListener(this);
        refundGoodsLayout.setOnClickListener(this);
        titleName.setText(R.string.select_refund_typpe);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.refund_price_layout:
                if (data != null)
                    ActivitySkipUtils.gotoReturnedGoodsActivity(data, 1);
                break;
            case R.id.refund_goods_layout:
                if (data != null) {
                    int status = data.getStatus();
                    // Statuses 1 and 2 only show a tip, 3 to 5 open refund type 2, and any other
                    // status does nothing.
                    switch (status) {
                        case 1:
                        case 2:
                            toastShowCenter(getResources().getString(R.string.tips_no_apply_for_refund));
                            break;
                        case 3:
                        case 4:
                        case 5:
                            ActivitySkipUtils.gotoReturnedGoodsActivity(data, 2);
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void OrderInfo(SubOrderBean data) {
        // Stored first so the refund rows can act on it even when the goods block below is
        // missing.
        this.data = data;
        SubOrderBean.GoodsBean goodsBean = data.getGoods();
        if (goodsBean != null) {
            // Only the first image is loaded, and only when the list exists, is non-empty and its
            // first entry is non-null.
            if (goodsBean.getGoodsImages() != null && !goodsBean.getGoodsImages().isEmpty()
                    && goodsBean.getGoodsImages().get(0) != null) {
                GlideImgManager.glideLoader(this, goodsBean.getGoodsImages().get(0), R.mipmap.loading_img,
                        R.mipmap.loading_img, goodsImg);
            }
            goodsTitle.setText(goodsBean.getGoodsName());
            goodsPrice.setText("¥" + goodsBean.getFinalPrice());
            // Appending "" turns the count into text, so setText does not treat the int as a
            // string resource id.
            buyNum.setText(goodsBean.getGoodsNum() + "");
        }
    }
}
