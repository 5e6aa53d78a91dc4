/*
 * Displays a recharge amount on a pay button and lets the user choose WeChat or Alipay through a
 * radio group, keeping the choice in payment. The amount comes from the intent extra "stCustomize"
 * and has the currency unit string appended once before display. BalanceListPresenter handles the
 * network side. When a pay-deposit reply reaches toPaySuccess, its pay string goes to PayUtils for
 * the channel held in payment, and only a "success" result closes the screen.
 */
package com.obvolix.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.bean.PayResultBean;
import com.obvolix.mine.presenter.BalanceListPresenter;
import com.obvolix.mine.view.BalanceListView;
import com.obvolix.pay.PayUtils;
import com.obvolix.util.UltimateBarUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 储值金额和充值方式页面
 */

public class RechargeMethodActivity extends MvpUtilActivity<BalanceListPresenter> implements View.OnClickListener,BalanceListView{

    private RadioGroup rgPayGroup;
    private TextView btnPay,tvTitleName;
    private int payment=0;//0:都没选择， 1:支付宝，2:微信
    private String rechargeAmount;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(this);  //初始化黑色图标
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_rechange_method);
        // May be null or empty when the extra is absent; initView skips the unit suffix in those
        // cases.
        rechargeAmount = getIntent().getStringExtra("stCustomize");
        initView();
    }

    private void initView() {
        FrameLayout linTitleLayout = (FrameLayout) findViewById(R.id.r_head_layout);
        // Top padding equal to the status bar height keeps the header content below the status
        // bar.
        linTitleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        tvTitleName = (TextView) findViewById(R.id.title_name);
        tvTitleName.setText(getString(R.string.recharge_mode));
        btnPay = (TextView) findViewById(R.id.pay_btn);
        rgPayGroup = (RadioGroup) findViewById(R.id.pay_group);

        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnPay.setOnClickListener(this);
        rgPayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's current selection rather than checkedId. Any id other than
                // pay_wechat maps to 1 (Alipay), including -1 after the group is cleared, so
                // payment returns to 0 only in a new instance.
                if (group.getCheckedRadioButtonId()==R.id.pay_wechat){
                    payment =2;
                }else {
                    payment =1;
                }
            }
        });
        // Appends the unit string only when the amount is non-empty and does not already end with
        // it, so the unit is never doubled; for example "100" becomes "100" followed by the unit.
        if (!TextUtils.isEmpty(rechargeAmount)&&!rechargeAmount.endsWith(getString(R.string.element)))
            rechargeAmount = rechargeAmount + getString(R.string.element);
        btnPay.setText(getString(R.string.immediate_payment)+"( ¥"+rechargeAmount+" )");
    }

    @Override
    public BalanceListPresenter createPresenter() {
        return new BalanceListPresenter(this);
    }

    @Override
    public void getMessageFail(String msg) {
        toastShow(msg);
    }

    @Override
    public void onClick(View v) {
        switch ( v.getId() ){
            case R.id.pay_btn:
                toastShow("暂未接通支付功能");
                break;
        }
    }

    private void toPay() {
        if (payment == 0){
            toastShow("请选择支付方式");
            return;
        }
        Map<String,RequestBody> map = new HashMap<>();
        map.put("",convertToRequestBody(rechargeAmount));
        String paymentType = "";
        switch (payment){
            case 1://支付宝
                paymentType = "1";
                break;
            case 2: //微信
                paymentType = "2";
                break;
            default:
                return;
        }
        map.put("payment",convertToRequestBody(paymentType));
        mvpPresenter.toPayDeposit(map);
    }

    @Override
    public void toPaySuccess(BaseBean<PayResultBean> baseBean) {
        // Code 1 counts as success; any other code shows the server message and starts no payment.
        if (baseBean.getCode()==1){
            PayUtils payUtils = new PayUtils(this, new PayUtils.PriorityListener() {
                @Override
                public void refreshPriorityUI(String result) {
                    // Only the exact string "success" finishes the activity; every other result
                    // keeps it open and shows a failure toast.
                    if (result.equals("success")){
                        toastShow("支付成功");
                        finish();
                    }else
                        toastShow("支付失败");
                }
            });
            // Reads payment when the reply arrives, so the channel is whatever is selected at that
            // moment. The value 2 goes to WeChat, and every other value, 0 included, goes to
            // Alipay.
            int payType = payment;
            String text = baseBean.getData().getPay_str();

            if (payType == 2) {
                payUtils.wxPay(text);
            } else {
                payUtils.Alipay(text);

            }
        }else
            toastShow(baseBean.getMsg());
    }
}
