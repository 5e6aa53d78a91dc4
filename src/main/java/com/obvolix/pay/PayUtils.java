/*
 * Starts a payment for an activity and reports the outcome through PriorityListener. The instance
 * wxPay(String) parses JSON parameters, then shares sendWxPay with the static wxPay, which takes
 * parsed parameters and has no listener. sendWxPay returns null once the request is handed to
 * WeChat and a result code otherwise; only non-null codes are reported, so the listener hears
 * nothing here about a handed-off payment. Alipay() contacts no payment service: it shows a toast
 * and reports PAY_NOT_INSTALLED.
 */
package com.obvolix.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.WXPayBean;
import com.obvolix.util.logger.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 调起第三方支付。
 * 微信：用服务器下单返回的参数通过微信 SDK 发起 PayReq，支付结果由 WXPayEntryActivity 接收，
 * 订单状态由页面回到前台时向服务器查询；未安装微信时提示并回调失败。
 * 支付宝：本应用没有集成支付宝 SDK，无法把订单交给支付宝，按未安装处理（提示并回调失败）。
 */
public class PayUtils {

    /**
     * Result codes passed to refreshPriorityUI; nothing in this class sends "success".
     */
    public static final String PAY_FAIL = "fail";
    public static final String PAY_NOT_INSTALLED = "not_installed";

    /**
     * Used for toasts, string resources and as the WeChat SDK context.
     */
    private final Activity activity;
    private final PriorityListener listener;

    public interface PriorityListener {
        /**
         * 支付结果："success" 为支付成功，其它（"fail"、"not_installed"）为未支付
         */
        void refreshPriorityUI(String result);
    }

    public PayUtils(Activity activity, PriorityListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 支付宝支付，orderInfo 为服务器签好名的订单串
     */
    public void Alipay(String orderInfo) {
        // Logs only whether the order string is empty, never its content.
        Logger.d("支付宝支付，订单串是否为空：" + TextUtils.isEmpty(orderInfo));
        // 没有支付宝 SDK，不能调起支付宝收银台
        Toast.makeText(activity, activity.getString(R.string.please_install_alipay), Toast.LENGTH_SHORT).show();
        notifyResult(PAY_NOT_INSTALLED);
    }

    /**
     * 微信支付，payInfo 为服务器返回的调起参数（JSON：appid、partnerid、prepayid、package、noncestr、timestamp、sign）
     */
    public void wxPay(String payInfo) {
        // Stays null when payInfo is empty or fails to parse, and sendWxPay then reports it as a
        // parameter error.
        WXPayBean.DataBean data = null;
        if (!TextUtils.isEmpty(payInfo)) {
            try {
                data = new Gson().fromJson(payInfo, WXPayBean.DataBean.class);
            } catch (Exception e) {
                Logger.e("微信支付参数解析失败：" + e.getMessage());
            }
        }
        String result = sendWxPay(activity, data);
        // A null result means the request reached WeChat and the real outcome arrives later, so
        // nothing is reported now.
        if (result != null) {
            notifyResult(result);
        }
    }

    /**
     * 微信支付（商城结算），data 为服务器下单返回的调起参数
     */
    public static void wxPay(Activity activity, WXPayBean.DataBean data) {
        // The result is dropped here: a failure shows only a toast and no listener is told.
        sendWxPay(activity, data);
    }

    /**
     * 发起微信支付请求。已交给微信时返回 null（结果以后由 WXPayEntryActivity 和订单查询得到），
     * 否则返回失败原因。
     */
    private static String sendWxPay(Activity activity, WXPayBean.DataBean data) {
        // Only appid and prepayid are checked; the other fields are passed through unchecked.
        if (data == null || TextUtils.isEmpty(data.getAppid()) || TextUtils.isEmpty(data.getPrepayid())) {
            Toast.makeText(activity, activity.getString(R.string.wechat_pay_params_error), Toast.LENGTH_SHORT).show();
            return PAY_FAIL;
        }
        // The API is built with the app id from the server's response; the false argument turns
        // off the SDK's signature check.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, data.getAppid(), false);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, activity.getString(R.string.please_install_wechat), Toast.LENGTH_SHORT).show();
            return PAY_NOT_INSTALLED;
        }
        api.registerApp(data.getAppid());
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.packageValue = data.getPackageX();
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();
        // false means the request was not handed to WeChat, so it is reported as a parameter
        // failure.
        if (!api.sendReq(req)) {
            Toast.makeText(activity, activity.getString(R.string.wechat_pay_params_error), Toast.LENGTH_SHORT).show();
            return PAY_FAIL;
        }
        // Handed off; the caller must not report a result yet.
        return null;
    }

    /**
     * The listener is optional; with null, nothing is reported.
     */
    private void notifyResult(String result) {
        if (listener != null) {
            listener.refreshPriorityUI(result);
        }
    }
}
