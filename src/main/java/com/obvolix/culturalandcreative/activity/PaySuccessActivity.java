/*
 * Shows the payment-success screen for either a shop order or an activity registration, chosen by
 * the intent's "flag" extra, which falls back to "shop" when it is absent or empty. After the
 * views are bound, selectedSkipActivity relabels the button and the message for the registration
 * case. Clicks branch on the same flag: in shop mode every button opens the order list, and in
 * registration mode the back arrow instead closes the checkout, fill-information and web screens
 * together with this one. A flag that is neither value leaves every click without effect.
 */
package com.obvolix.culturalandcreative.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvolix.R;
import com.obvolix.base.AppManager;
import com.obvolix.base.BaseActivity;
import com.obvolix.effort.examination.activity.NewFillInformationActivity;
import com.obvolix.event.OrderEvent;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.web.WebActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付成功
 */
@Route(path = "/main/PaySuccess")
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout title_layout;
    private ImageView title_back;
    private TextView title_name;
    private TextView title_right;
    private TextView look_order_btn;
    //判断是商城还是报名
    private String flag;
    //提示语
    private TextView pay_success_txt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(PaySuccessActivity.this);
        UltimateBarUtils.statusBarLightMode(PaySuccessActivity.this);
        setContentView(R.layout.activity_pay_success);
        //从商城订单或者报名来的需要判断
        flag = getIntent().getStringExtra("flag");
        // The default makes flag non-null, which the equals calls in onClick and the switch in
        // selectedSkipActivity rely on.
        if (TextUtils.isEmpty(flag)) {
            flag = "shop";
        }
        initView();
        // Must run after initView, because it writes to look_order_btn and pay_success_txt.
        selectedSkipActivity();
        title_name.setText(R.string.pay_success);
        title_right.setText(R.string.edit_success);

    }

    public void initView() {
        title_layout = findViewById(R.id.title_layout);
        title_layout.setPadding(0, getStatusBarHeight(), 0, 0);
        title_name = findViewById(R.id.title_name);
        title_back = findViewById(R.id.title_back);
        title_right = findViewById(R.id.title_right);
        look_order_btn = findViewById(R.id.look_order_btn);
        pay_success_txt = findViewById(R.id.pay_success_txt);

        title_back.setOnClickListener(this);
        title_right.setOnClickListener(this);
        look_order_btn.setOnClickListener(this);

        // The right title action is made visible on this screen, and it behaves like the "view
        // order" button.
        title_right.setVisibility(View.VISIBLE);

    }

    /**
     * Opens the order list on the "all" tab and posts an OrderEvent so subscribers can refresh
     * before this screen closes.
     */
    public void finishActivity() {
        ActivitySkipUtils.gotoMyOrder(getResources().getString(R.string.all));
        EventBus.getDefault().post(new OrderEvent(getResources().getString(R.string.all), "success", null));
        finish();
    }

    @Override
    public void onClick(View v) {

        // In shop mode all three buttons lead to the order list, including the back arrow.
        if (flag.equals("shop")) {
            switch (v.getId()) {
                case R.id.look_order_btn:
                    //点击查看订单跳转到我的订单
                    finishActivity();
                    break;
                case R.id.title_right:
                    finishActivity();
                    break;
                case R.id.title_back:
                    finishActivity();
                    break;
            }
        } else {
            //活动报名情况
            switch (v.getId()) {
                case R.id.look_order_btn:
                    //点击查看订单跳转到我的订单
                    if (flag.equals("ActivityRegistration")) {
                        finishActivity();
                    }
                    break;
                case R.id.title_right:
                    if (flag.equals("ActivityRegistration")) {
                        finishActivity();
                    }
                    break;
                case R.id.title_back:
                    //关闭报名流程中的页面
                    if (flag.equals("ActivityRegistration")) {
                        AppManager.getAppManager().finishActivity(CheckoutActivity.class);
                        AppManager.getAppManager().finishActivity(NewFillInformationActivity.class);
                        AppManager.getAppManager().finishActivity(WebActivity.class);
                        finish();
                    }
                    break;
            }
        }
    }

    //报名成功时替换按钮和提示文字
    public void selectedSkipActivity() {
        // Only "ActivityRegistration" changes the texts; "shop" and any other flag keep the
        // layout's defaults.
        switch (flag) {
            case "ActivityRegistration":
                look_order_btn.setText(getResources().getString(R.string.view_enrollment_information));
                pay_success_txt.setText(getResources().getString(R.string.sign_up_success));
                break;
        }
    }

}
