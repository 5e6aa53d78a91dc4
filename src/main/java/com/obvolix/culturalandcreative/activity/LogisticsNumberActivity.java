/*
 * Collects a courier company and tracking number for a goods return and submits them through
 * LogisticsNumberPresenter. onCreate builds the views and the company picker popup, shows the
 * returned item from the "data" intent extra, wires listeners, then asks the presenter for the
 * company list, which comes back through getLogistics into the popup. Picking a company or typing
 * a number updates the company and number fields, and showbg enables the submit button only while
 * both are non-empty. A successful submit posts an OrderEvent, opens the order list and finishes
 * both this screen and ReturnDetailsActivity.
 */
package com.obvolix.culturalandcreative.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.obvolix.R;
import com.obvolix.base.AppManager;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.LogisticsCompanyBean;
import com.obvolix.culturalandcreative.bean.ReturnDetailsBean;
import com.obvolix.culturalandcreative.presenter.LogisticsNumberPresenter;
import com.obvolix.culturalandcreative.view.LogisticsNumberView;
import com.obvolix.event.OrderEvent;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.popup.LogisticsCompanyPopup;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.util.text.FontSizeUtils;
import com.obvolix.view.imageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/main/LogisticsNumber")
public class LogisticsNumberActivity extends MvpUtilActivity<LogisticsNumberPresenter> implements LogisticsNumberView, View.OnClickListener {
    private LinearLayout title_layout;
    private ImageView titleBack;
    private TextView titleName;
    private CircleImageView goodsImg;
    private TextView goodsTitle;
    private TextView goodsPrice;
    private TextView buyNum;
    private TextView applyNum;
    private TextView submitBtn;
    private LinearLayout l_logistics_company;
    private BasePopupView mInvoicePopupView;
    private TextView logistics_company_edit;
    private EditText logistics_number_edit;
    /**
     * Latest company list from the presenter; replaced on every callback, even with null or an
     * empty list.
     */
    private List<LogisticsCompanyBean.DataBean> logisticsList;
    private LogisticsCompanyPopup logisticsCompanyPopup;
    /**
     * Mirrors the name last chosen in the popup; together with number it drives showbg.
     */
    private String company;
    /**
     * Trimmed tracking-number text, refreshed on every keystroke and also carried in the
     * OrderEvent after a successful submit.
     */
    private String number;
    private boolean flagInt = false;
    /**
     * Return record passed in as the "data" extra; supplies the displayed goods and the id sent on
     * submit.
     */
    private ReturnDetailsBean data;

    @Override
    public LogisticsNumberPresenter createPresenter() {
        return new LogisticsNumberPresenter(this);
    }

    @Override
    public void getMessageFail(String errorMsg) {
        toastShowCenter(errorMsg);
    }

    @Override
    public void getLogistics(List<LogisticsCompanyBean.DataBean> logistics) {
        this.logisticsList = logistics;
        if ((logistics != null) && (logistics.size() > 0)) {
            logisticsCompanyPopup.setLogisticsList(logisticsList);
        }
    }

    @Override
    public void sendRefundGoods(BaseBean<String> bean) {
        if (bean.getCode() == 200) {
            toastShow(getResources().getString(R.string.tips_refund_for_you));
            ActivitySkipUtils.gotoMyOrder(getResources().getString(R.string.sales_return));
            // This number is the field kept by the text watcher, not the local in onClick, though
            // both hold the same trimmed text.
            EventBus.getDefault().post(new OrderEvent(getResources().getString(R.string.sales_return), "success", number));
            // Asks AppManager to close the return-details screen as well, before this screen
            // finishes itself.
            AppManager.getAppManager().finishActivity(ReturnDetailsActivity.class);
            finish();
        } else {
            toastShow(bean.getMsg());
        }
    }

    /**
     * Creates the picker popup once, guarded by the null check, but does not display it; onClick
     * shows it. A pick writes the name to the label and to the company field, then re-checks the
     * submit button.
     */
    private void showInvoicePop() {
        if (logisticsCompanyPopup == null) {
            logisticsCompanyPopup = new LogisticsCompanyPopup(this);
            logisticsCompanyPopup.setOnCallbackDataListener(new LogisticsCompanyPopup.OnCallbackDataListener() {
                @Override
                public void onCallbackData(String name) {
                    logistics_company_edit.setText(name);
                    company = name;
                    showbg(company, number);
                }
            });
            mInvoicePopupView = new XPopup.Builder(this)
                    .moveUpToKeyboard(false)
                    .hasShadowBg(true)
                    .asCustom(logisticsCompanyPopup);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_logistics_number);

        initView();
        initData();
        initListener();
        mvpPresenter.getLogisticsList();
    }

    public void initView() {
        title_layout = (LinearLayout) findViewById(R.id.title_layout);
        title_layout.setPadding(0, getStatusBarHeight(), 0, 0);
        titleName = (TextView) findViewById(R.id.title_name);
        titleBack = (ImageView) findViewById(R.id.title_back);
        goodsImg = (CircleImageView) findViewById(R.id.goods_img);
        goodsTitle = (TextView) findViewById(R.id.goods_title);
        goodsPrice = (TextView) findViewById(R.id.goods_price);
        buyNum = (TextView) findViewById(R.id.buy_num);
        applyNum = (TextView) findViewById(R.id.apply_num);
        submitBtn = (TextView) findViewById(R.id.submit_btn);
        l_logistics_company = (LinearLayout) findViewById(R.id.l_logistics_company);
        logistics_company_edit = (TextView) findViewById(R.id.logistics_company_edit);
        logistics_number_edit = (EditText) findViewById(R.id.logistics_number_edit);
        l_logistics_company.setOnClickListener(this);
        showInvoicePop();
    }

    public void initData() {
        titleName.setText(R.string.logistics_number2);
        // Without the extra, the goods views keep their layout defaults.
        data = (ReturnDetailsBean) getIntent().getSerializableExtra("data");
        if (data != null) {
            goodsPrice.setText(FontSizeUtils.priceDoubleToString(data.getFinalPrice()));
            goodsTitle.setText(data.getGoodsName());
            // Only the first goods image is loaded, with the same placeholder for loading and
            // error.
            GlideImgManager.glideLoader(this, data.getGoodsImage().get(0), R.mipmap.loading_img, R.mipmap.loading_img, goodsImg);
            // Both the bought and applied counts show the same goods number.
            buyNum.setText(data.getGoodsNum() + "");
            applyNum.setText(data.getGoodsNum() + "");
        }
    }

    public void initListener() {
        titleBack.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        logistics_number_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming means a number of only spaces counts as empty and keeps the button
                // disabled.
                number = s.toString().trim();
                showbg(company, number);
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    public void showbg(String company, String number) {
        // Both values must be non-empty: company "A" with number "" takes the else branch and
        // greys out the button, while "A" with "123" enables it.
        if (!(TextUtils.isEmpty(company) || TextUtils.isEmpty(number))) {
            submitBtn.setBackgroundResource(R.drawable.go_pay_background);
            submitBtn.setEnabled(true);
        } else {
            submitBtn.setBackgroundResource(R.drawable.submit_60alpha);
            submitBtn.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:

                // These locals shadow the fields and are read fresh from the views; the empty
                // checks repeat the button rule and show a toast naming whichever value is
                // missing, company first.
                String company = logistics_company_edit.getText().toString().trim();

                String number = logistics_number_edit.getText().toString().trim();
                if (TextUtils.isEmpty(company)) {
                    toastShow(getResources().getString(R.string.fill_in_logistics_company));
                    return;
                }
                if (TextUtils.isEmpty(number)) {
                    toastShow(getResources().getString(R.string.fill_in_the_logistics_no));
                    return;
                }
                // The request carries the return id from data plus the tracking number and company
                // name.
                Map<String, String> map = new HashMap<>();
                map.put("id", String.valueOf(data.getId()));
                map.put("logisticsNo", number);
                map.put("logisticsName", company);
                mvpPresenter.sendRefundGoods(map);
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.l_logistics_company:
                // Shows the popup built once in initView; its list is whatever getLogistics last
                // set.
                mInvoicePopupView.show();
                break;
        }
    }


}
