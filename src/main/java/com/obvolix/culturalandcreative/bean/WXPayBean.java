package com.obvolix.culturalandcreative.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * 微信支付下单返回：/pay/orderPay 的 data 字符串解析后，其 data 字段为调起微信支付所需参数
 */
@Data
public class WXPayBean {

    private DataBean data;

    /**
     * Null or empty input yields null, and malformed JSON throws JsonSyntaxException.
     */
    public static WXPayBean objectFromData(String str) {
        return new Gson().fromJson(str, WXPayBean.class);
    }

    /**
     * 对应微信 PayReq 的各字段
     */
    @Data
    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * "package" 是关键字，Java 字段名改为 packageX
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;
    }
}
