/*
 * Holds one sub-order record decoded from JSON by Gson, with a nested goods record for its item
 * line. Lombok's @Data generates the getters, setters, equals, hashCode and toString, and
 * Serializable lets the whole object graph, goods included, be serialized as one unit.
 */
package com.obvolix.culturalandcreative.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 查询单个详单
 **/
@Data
public class SubOrderBean implements Serializable {

    /**
     * goods : {"id":5,"orderId":1,"goodsId":1,"goodsName":"设置差评项", "goodsSn":"dfasd","goodsNum":1,"finalPrice":"12.00","goodsPrice":"12.00","memberGoodsPrice":"0.00","isComment":1}
     * id : 1
     * orderId : 1
     * memberId : 1
     * status : 6
     * addressId : 1
     * clubId : 1
     * orderNo : 1
     * serialNo : s190522000001
     * money : 0
     * payType : 1
     * payTime :
     * isRefund : 0
     * price : 1
     * num : 1
     * oType : 1
     * logisticsName :
     * logisticsNo :
     * cancel : aaaaaaaaaaaaaaaa
     * star : 1
     * isShow : 0
     * updateTime : 2019-05-22T09:19:22
     * createTime : 2019-05-22T09:04:55
     * shippingFee : 0
     * payMoney : 0.00
     * disMoney : 0
     * type : 0
     */

    private GoodsBean goods;
    /**
     * Gson matches JSON keys to these field names by reflection, so renaming a field leaves it
     * null after parsing. Keys missing from the JSON also stay null, which boxed types allow where
     * primitives would default to zero.
     */
    private Integer id;
    private Integer orderId;
    private Integer memberId;
    private Integer status;
    private String addressInfo;
    private Integer addressId;
    private String phone;
    private String name;
    private String clubId;
    private String orderNo;
    private String serialNo;
    /**
     * The money fields here are Double, while disMoney and shippingFee are Integer. A fractional
     * JSON number in an Integer field makes Gson throw JsonSyntaxException.
     */
    private Double money;
    private Double payMoney;
    private Integer disMoney;
    private Integer payType;
    private String payTime;
    private Integer isRefund;
    private Double price;
    private Integer num;
    private Integer oType;
    private String logisticsName;
    private String logisticsNo;
    private String cancel;
    private Integer star;
    private Integer isShow;
    private String updateTime;
    private String createTime;
    private Integer shippingFee;
    private Integer type;
    private Integer evaluateStatus;
    private Integer isInvoice;
    private Integer isDelete;
    private String receiptTime;
    private String sendTime;
    private Integer isCheck;
    private Integer isBarter;
    private Integer isForeign;
    private Integer isOrdinary;

    /**
     * Builds a fresh Gson on each call. Malformed JSON throws JsonSyntaxException, and null input
     * returns null.
     */
    public static SubOrderBean objectFromData(String str) {

        return new Gson().fromJson(str, SubOrderBean.class);
    }

    /**
     * The nested goods record is filled while the parent is parsed, or it can be parsed alone
     * through its own factory.
     */
    @Data
    public static class GoodsBean implements Serializable {
        /**
         * id : 5
         * orderId : 1
         * goodsId : 1
         * goodsName : 设置差评项
         * goodsSn : dfasd
         * goodsNum : 1
         * finalPrice : 12.00
         * goodsPrice : 12.00
         * memberGoodsPrice : 0.00
         * isComment : 1
         */

        private Integer id;
        private Integer orderId;
        private Integer goodsId;
        private String goodsName;
        private String goodsSn;
        private Integer goodsNum;
        /**
         * Prices kept as strings preserve text like "12.00" exactly, but callers must parse them
         * before doing arithmetic.
         */
        private String finalPrice;
        private String goodsPrice;
        private Integer memberGoodsPrice;
        private Integer goodsAttrPid;
        private Integer goodsAttrId;
        private String goodsAttrName;
        private Integer barCode;
        private Integer isComment;
        private Integer promId;
        private Integer deliveryId;
        private Integer useNum;
        private Integer status;
        private String cateId;
        private String intro;
        private String goodsLevel;
        /**
         * Stays null rather than empty when the JSON has no goodsImages key.
         */
        private List<String> goodsImages;

        /**
         * Behaves like the parent factory: null input returns null, and malformed JSON throws.
         */
        public static GoodsBean objectFromData(String str) {

            return new Gson().fromJson(str, GoodsBean.class);
        }
    }
}
