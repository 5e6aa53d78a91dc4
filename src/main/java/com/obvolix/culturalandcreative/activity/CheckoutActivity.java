/*
 * Runs the checkout for an order created elsewhere and completes or abandons its payment. Order
 * ids, price, activity code, shop type and the back-to-orders flag come from the intent. WeChat is
 * selected at first, and the balance callback may then switch to balance payment. Paying goes
 * through checkoutPwd and then orderPay. WeChat and Alipay enter checkoutPwd with a locally made
 * success result. Balance payment enters it only after the password dialog's input has been
 * checked by the server. Once pay has been pressed, each onResume asks the server for the payment
 * result. A successful answer, or a direct balance payment, broadcasts "closePage", posts success
 * events and opens the result screen.
 */
package com.obvolix.culturalandcreative.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.obvolix.R;
import com.obvolix.base.AppManager;
import com.obvolix.base.BaseApplication;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.UserBeanInformation;
import com.obvolix.culturalandcreative.bean.BalanceBean;
import com.obvolix.culturalandcreative.bean.UserCredentialsBean;
import com.obvolix.culturalandcreative.bean.WXPayBean;
import com.obvolix.culturalandcreative.presenter.CheckoutPresenter;
import com.obvolix.culturalandcreative.view.CheckoutView;
import com.obvolix.dialog.pay.PayFragment;
import com.obvolix.dialog.pay.PayPwdView;
import com.obvolix.event.OrderEvent;
import com.obvolix.event.PaymentStatusEvent;
import com.obvolix.found.buddhism.activity.BuddhistCeremonyClassifyActivity;
import com.obvolix.found.buddhism.activity.NewDharmaAssemblyActivity;
import com.obvolix.pay.IsInstallWeChatOrAliPay;
import com.obvolix.pay.PayUtils;
import com.obvolix.util.DensityUtil;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.popup.CenterPopup;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.util.text.FontSizeUtils;
import com.obvolix.web.ShareWebActivity;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/main/Checkout")
public class CheckoutActivity extends MvpUtilActivity<CheckoutPresenter> implements CheckoutView,
        PayPwdView.InputCallBack, View.OnClickListener {

    private ImageView title_back;
    private TextView title_name;
    private LinearLayout title_layout;
    private TextView pay_price;
    private TextView pay_btn;
    private ImageView wecat_btn;
    private ImageView alipay_btn;
    private ImageView remaining_btn;
    private RelativeLayout wecat_layout;
    private RelativeLayout alipay_layout;
    private RelativeLayout remaining_layout;

    private String orderCode; // 订单code
    private String orderCarId; // 总订单
    private String sum_price; // 价格
    private String activityCode; // 活动code
    private int shopType;
    /**
     * Only sent when an activity code is present.
     */
    private String examProofCode;

    private final int PAY_WECAT = 1; // 微信
    private final int PAY_ALIPAY = 2; // 支付宝
    private final int PAY_REMAINING = 3; // 余额

    /**
     * Also sent to the server as the "payType" value, so the numbers 1, 2 and 3 are part of the
     * request.
     */
    private int PAY_MODE = PAY_WECAT;

    /**
     * Reused on every press of pay, and each putString overwrites the previous channel and amount.
     */
    private Bundle bundle = new Bundle();
    private PayFragment fragment;
    private TextView balance_text;
    /**
     * Stays 0 until getBalance succeeds, so choosing balance payment before then always shows the
     * insufficient-funds dialog.
     */
    private double balance;
    private UserBeanInformation userBeanInformation;
    private ImageView ivCertificate;

    private UserCredentialsBean userCredentialsBean;

    // 离开收银台时是否跳转到我的订单
    private boolean isBackOrder = true;
    // 已发起支付，回到页面时查询支付结果
    private boolean isTestOrderPay = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        orderCode = getIntent().getStringExtra("orderCode");
        orderCarId = getIntent().getStringExtra("orderCarId");
        sum_price = getIntent().getStringExtra("sum_price");
        activityCode = getIntent().getStringExtra("activityCode");
        shopType = getIntent().getIntExtra("shopType", 0);
        // Defaults to true, so leaving the checkout opens the order list unless the caller passes
        // false.
        isBackOrder = getIntent().getBooleanExtra("isBackOrder", true);

        initView();
        title_layout.setPadding(0, getStatusBarHeight(), 0, 0);
        // Renders WeChat as the choice right away; the balance answer may then replace it.
        PAY_MODE = PAY_WECAT;
        getIntentData(R.string.wechat_pay);
        imageStatus(PAY_MODE);
        mvpPresenter.getBalance();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set when pay is pressed, so coming back from the WeChat or Alipay app triggers a result
        // query.
        if (isTestOrderPay) {
         mvpPresenter.testOrderPayResult(orderCarId);
        }
        // Reloaded on every resume, so a payment password set on the settings screen counts when
        // the user comes back.
        userBeanInformation = (UserBeanInformation) SharePrefsHelper.getObjectFromShare(BaseApplication.getApplication(), "userBeanInformation");
    }

    public void initView() {
        title_back = findViewById(R.id.title_back);
        title_name = findViewById(R.id.title_name);
        title_layout = findViewById(R.id.title_layout);

        title_back.setOnClickListener(this);
        title_name.setText(R.string.checkout);

        pay_btn = findViewById(R.id.pay_btn);
        pay_price = findViewById(R.id.pay_price);
        wecat_btn = findViewById(R.id.wecat_btn);
        alipay_btn = findViewById(R.id.alipay_btn);
        remaining_btn = findViewById(R.id.remaining_btn);
        wecat_layout = findViewById(R.id.wecat_layout);
        alipay_layout = findViewById(R.id.alipay_layout);
        remaining_layout = findViewById(R.id.remaining_layout);
        balance_text = findViewById(R.id.balance_text);
        ivCertificate = findViewById(R.id.ivCertificate);

        pay_btn.setOnClickListener(this);
        wecat_layout.setOnClickListener(this);
        alipay_layout.setOnClickListener(this);
        remaining_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                exitPayDialog();
                break;
            case R.id.pay_btn:
                // Set for every mode, before any check, so later resumes always query the result.
                isTestOrderPay = true;
                if (PAY_MODE == PAY_WECAT) {
                    showLoading();
                    // A made-up code 200 lets WeChat skip the password check and go straight to
                    // creating the payment.
                    BaseBean baseBean = new BaseBean();
                    baseBean.setCode(200);
                    checkoutPwd(baseBean);
                } else if (PAY_MODE == PAY_REMAINING) {
                    // Without a payment password the user is sent to set one, and no dialog is
                    // shown.
                    if (userBeanInformation.isPaymentStatus()) {
                        bundle.putString("pay_channel", getString(R.string.remaining_pay));
                        bundle.putString("pay_money", sum_price);
                        fragment = new PayFragment();
                        fragment.setArguments(bundle);
                        fragment.setPaySuccessCallBack(CheckoutActivity.this);
                        // The dialog reports the entered password through onInputFinish on this
                        // activity.
                        fragment.show(getSupportFragmentManager(), "Pay");
                    } else {
                        ActivitySkipUtils.gotoSettingPayPasswordActivity();
                    }
                } else if (PAY_MODE == PAY_ALIPAY){
                    // Alipay follows the same made-up-success path, but only when the Alipay app
                    // is installed.
                    if (IsInstallWeChatOrAliPay.checkAliPayInstalled(CheckoutActivity.this)) {
                        showLoading();
                        BaseBean baseBean = new BaseBean();
                        baseBean.setCode(200);
                        checkoutPwd(baseBean);
                    } else {
                        Toast.makeText(this, StringUtils.getString(R.string.please_install_alipay), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.wecat_layout:
                PAY_MODE = PAY_WECAT;
                getIntentData(R.string.wechat_pay);
                imageStatus(PAY_MODE);
                break;
            case R.id.alipay_layout:
                PAY_MODE = PAY_ALIPAY;
                getIntentData(R.string.alipay_pay);
                imageStatus(PAY_MODE);
                break;
            case R.id.remaining_layout:
                // An empty price is treated as "0.00" here, so the parse below always has text to
                // read.
                if (TextUtils.isEmpty(sum_price) || sum_price.equals("0.00")) {
                    sum_price = "0.00";
                }
                // For example, a price of 50.00 with a balance of 30 shows the dialog, while a
                // balance of 80 selects balance payment. A zero balance shows the dialog even for
                // a price of 0.00.
                if (balance <= 0 || Double.parseDouble(sum_price) > balance) {
                    amountDialog();
                } else {
                    PAY_MODE = PAY_REMAINING;
                    getIntentData(R.string.remaining_pay);
                    imageStatus(PAY_MODE);
                }
                break;
        }
    }

    @Override
    public CheckoutPresenter createPresenter() {
        return new CheckoutPresenter(this);
    }

    @Override
    public void getMessageFail(String msg) {
        toastShowCenter(msg);
    }

    @Override
    public void checkoutPwd(BaseBean<String> baseBean) {
        // Code 200 comes either from the server's password check or from the made-up result for
        // WeChat and Alipay.
        if (baseBean.getCode() == 200) {
            Map<String, String> urlParamsMap = new HashMap<>();
            urlParamsMap.put("orderCarId", orderCarId); // 加购共同订单编号
            urlParamsMap.put("payType", String.valueOf(PAY_MODE)); // 支付方式
            // StringUtils.isEmpty is true for null and for "", so both skip the activity fields.
            if (!StringUtils.isEmpty(activityCode)) {
                // 有活动编号时才上送活动相关参数
                urlParamsMap.put("activityCode", activityCode + "");
                urlParamsMap.put("examProofCode", examProofCode);
            }
            // The parameter map is serialised with fastjson into a JSON request body, which leaves
            // out a null value (an exam proof code that was not given).
            RequestBody body = convertToRequestJsonBody(com.alibaba.fastjson.JSON.toJSONString(urlParamsMap));
            // The presenter answers through orderPay.
            mvpPresenter.orderPay(body);
        } else {
            hideLoading();
            toastShowCenter(baseBean.getMsg());
        }
    }

    @Override
    public void orderPay(BaseBean<String> baseBean) {
        if (baseBean.getCode() == 200) {
            if (PAY_MODE == PAY_ALIPAY) { // 支付宝支付
                // The response data is itself JSON, and its "data" field holds the order string
                // handed to the Alipay SDK.
                String aliPayInitiationInfolString = baseBean.getData();
                try {
                    JSONObject object = new JSONObject(aliPayInitiationInfolString);
                    String order_param = object.optString("data"); // 订单信息
                    // The result callback is empty; the outcome is learned from the query in
                    // onResume.
                    new PayUtils(CheckoutActivity.this, result -> {
                    }).Alipay(order_param);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (PAY_MODE == PAY_WECAT) { // 微信支付
                PayUtils.wxPay(CheckoutActivity.this, WXPayBean.objectFromData(baseBean.getData()).getData());
            } else {
                closePage();
                EventBus.getDefault().post(new PaymentStatusEvent(true));
                EventBus.getDefault().post(new OrderEvent(getResources().getString(R.string.to_be_paid), "success", orderCarId));
                // Shop types 5 to 8 open the blessing-words screen with the order code, and every
                // other type opens the generic success screen.
                if (shopType == 5 || shopType == 6 || shopType == 7 || shopType == 8) {
                    ActivitySkipUtils.gotoBlessingWords(orderCode);
                } else {
                    ActivitySkipUtils.gotoPaySuccess();
                }
                finish();
            }
        } else if (baseBean.getCode() == 10022) {
            new CenterPopup(CheckoutActivity.this, getResources().getString(R.string.tips_insufficient_funds),
                    getResources().getString(R.string.tips_available_insufficient_funds),
                    getResources().getString(R.string.tips_recharge_now), getResources().getString(R.string.str_cancle),
                    new CenterPopup.PriorityListener() {
                        @Override
                        public void refreshPriorityUI() {

                        }

                        @Override
                        public void cancel() {

                        }
                    }).show();
        } else {
            toastShowCenter(baseBean.getMsg());
            // The result is still queried after a failure message, so an order that was in fact
            // paid can complete through testOrderPayResult.
            mvpPresenter.testOrderPayResult(orderCarId);
        }
    }

    @Override
    public void testOrderPayResult(BaseBean<String> baseBean) {
        // A null answer or any code other than 200 leaves the user on the checkout.
        if (baseBean == null) return;
        if (200 == baseBean.getCode()) {
            closePage();
            EventBus.getDefault().post(new PaymentStatusEvent(true));
            EventBus.getDefault().post(new OrderEvent(getResources().getString(R.string.to_be_paid), "success", orderCarId));
            if (shopType == 5 || shopType == 6 || shopType == 7 || shopType == 8) {
                ActivitySkipUtils.gotoBlessingWords(orderCode);
            } else {
                ActivitySkipUtils.gotoPaySuccess();
            }
            finish();
        }
    }


    /**
     * Only the password dialog created on pay calls this, so fragment is set by then.
     */
    @Override
    public void onInputFinish(String password) {
        Map<String, String> urlParamsMap = new HashMap<>();
        urlParamsMap.put("payPassword", password);
        RequestBody body = convertToRequestJsonBody(com.alibaba.fastjson.JSON.toJSONString(urlParamsMap));
        // The server's answer comes back through checkoutPwd, which continues to orderPay on code
        // 200.
        mvpPresenter.checkoutPwd(body);
        fragment.dismiss();
    }

    // 获取余额
    @Override
    public void getBalance(BaseBean<BalanceBean> baseBean) {
        if (baseBean.getCode() == 200) {
            balance = baseBean.getData().getBalance();
            // The "0.00" pattern shows two decimals, e.g. a balance of 30 shows as 30.00.
            DecimalFormat df = new DecimalFormat("0.00");
            balance_text.setText("(" + getString(R.string.surplus) + "¥" + df.format(balance) + ")");
            int text;
            // For example, a price of 120.00 with a balance of 100 picks WeChat, and 80.00 picks
            // balance. An empty price always picks balance.
            if (!TextUtils.isEmpty(sum_price) && Double.parseDouble(sum_price) > balance) {
                PAY_MODE = PAY_WECAT;
                text = R.string.wechat_pay;
            } else {
                PAY_MODE = PAY_REMAINING;
                text = R.string.remaining_pay;
            }
            getIntentData(text);
            imageStatus(PAY_MODE);
        } else {
            toastShowCenter(baseBean.getMsg());
        }
    }

    /**
     * The parameter is the string resource for the chosen channel, which prefixes the amount on
     * the pay button.
     */
    public void getIntentData(int text) {
        if (!TextUtils.isEmpty(sum_price)) {
            try {
                // Locale.ROOT keeps "." as the decimal mark, e.g. "12.5" becomes "12.50".
                // Overwriting sum_price means later parses and the "0.00" check see this form, and
                // unparseable text is left as it was.
                sum_price = String.format(Locale.ROOT, "%.2f", Double.parseDouble(sum_price));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Passes the yuan sign, the decimal point and a 17dp size to the font helper along
            // with the amount text.
            pay_price.setText(FontSizeUtils.upDataFontSize("¥" + sum_price, "¥", ".",
                    DensityUtil.dip2px(this, 17)));
            pay_btn.setText(getString(text) + "¥" + sum_price);
        } else {
            // With no price the amount is shown as ¥0.00.
            pay_price.setText(FontSizeUtils.upDataFontSize("¥0.00", "¥", ".",
                    DensityUtil.dip2px(this, 17)));
            pay_btn.setText(getString(text) + "¥0.00");
        }
    }

    /**
     * Marks the chosen mode red and the other two gray; an unknown mode leaves all three
     * unchanged.
     */
    public void imageStatus(int pay_mode) {
        switch (pay_mode) {
            case PAY_WECAT:
                wecat_btn.setBackgroundResource(R.mipmap.check_box_red);
                alipay_btn.setBackgroundResource(R.mipmap.check_box_gray);
                remaining_btn.setBackgroundResource(R.mipmap.check_box_gray);
                break;
            case PAY_ALIPAY:
                wecat_btn.setBackgroundResource(R.mipmap.check_box_gray);
                alipay_btn.setBackgroundResource(R.mipmap.check_box_red);
                remaining_btn.setBackgroundResource(R.mipmap.check_box_gray);
                break;
            case PAY_REMAINING:
                wecat_btn.setBackgroundResource(R.mipmap.check_box_gray);
                alipay_btn.setBackgroundResource(R.mipmap.check_box_gray);
                remaining_btn.setBackgroundResource(R.mipmap.check_box_red);
                break;
        }
    }

    // 退出支付提示
    private void exitPayDialog() {
        String tips = "";
        // Shop types 5 to 8 get no cancellation notice, and the others get one with "30" filled
        // into the format.
        if (shopType != 5 && shopType != 6 && shopType != 7 && shopType != 8) {
            tips = String.format(getResources().getString(R.string.tips_will_be_cancelled), "30");
        }
        new CenterPopup(this, false,
                getResources().getString(R.string.tips_leave_the_cashier),
                tips,
                getResources().getString(R.string.tips_continue_to_pay),
                getResources().getString(R.string.tips_cruel_leave),
                new CenterPopup.PriorityListener() {
                    @Override
                    public void refreshPriorityUI() {

                    }

                    @Override
                    public void cancel() {
                        // Runs when the popup's cancel callback fires.
                        closePage();
                        if (shopType == 5 || shopType == 6 || shopType == 7 || shopType == 8) {
                            // For shop types 5 to 8, this also finishes three screens that belong
                            // to that flow.
                            AppManager.getAppManager().finishActivity(NewDharmaAssemblyActivity.class);
                            AppManager.getAppManager().finishActivity(BuddhistCeremonyClassifyActivity.class);
                            AppManager.getAppManager().finishActivity(ShareWebActivity.class);
                        }
                        EventBus.getDefault().post(new PaymentStatusEvent(false));
                        // The order list opens on its "all" tab only when the caller allowed it.
                        if (isBackOrder) ActivitySkipUtils.gotoMyOrder(getResources().getString(R.string.all));
                        EventBus.getDefault().post(new OrderEvent(getResources().getString(R.string.all), "fail", orderCarId));
                        finish();
                    }
                }).show();
    }

    // 余额不足提示
    private void amountDialog() {
        new CenterPopup(CheckoutActivity.this, getResources().getString(R.string.tips_insufficient_funds),
                getResources().getString(R.string.tips_available_insufficient_funds),
                getResources().getString(R.string.tips_recharge_now), getResources().getString(R.string.str_cancle),
                new CenterPopup.PriorityListener() {
                    // Opens balance management with the balance as text; double concatenation
                    // gives e.g. "30.0" for 30.
                    @Override
                    public void refreshPriorityUI() {
                        ActivitySkipUtils.gotoBalanceManagementActivity(balance + "");
                    }

                    @Override
                    public void cancel() {

                    }
                }).show();
    }

    // 关闭充值页面
    private void closePage() {
        // An implicit broadcast with the action "closePage". It is sent on every completed payment
        // and when leaving the checkout.
        Intent intent = new Intent("closePage");
        sendBroadcast(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so leaving always goes through the confirmation
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPayDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
