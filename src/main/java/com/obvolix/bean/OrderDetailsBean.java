/*
 * Models order details parsed from JSON with Gson: the order holds amounts, status flags, times, a
 * delivery address and lists of goods and clubs. Each nested type has its own parse method, so a
 * fragment of the same JSON can be read on its own. Lombok generates accessors, equals, hashCode
 * and toString. The hand-written canEqual methods limit equality to instances of the same class,
 * and some Integer getters replace a null field with 0.
 */
package com.obvolix.bean;

import com.google.gson.Gson;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@NoArgsConstructor
@Data
@ToString
public class OrderDetailsBean {

    private String id;
    private String orderSn;
    /**
     * Money amounts are kept as the text received and are never parsed to numbers in this class.
     */
    private String payMoney;
    private String money;
    private String shippingFee;
    private Integer status;
    private Integer payType;
    private String payTime;
    private Integer isOrdinary;
    private Integer isForeign;
    private Integer isBarter;
    private Integer ifRefund;
    private Integer orderCheck;
    private Integer isInvoice;
    private String createTime;
    /**
     * Primitive longs keep 0 when the JSON omits them, because Gson fills the object created by
     * the no-argument constructor; the boxed Integer fields stay null instead.
     */
    private long createTime2TimeStamp;
    private long time;
    private String cancel;
    private AddressBean address;
    private List<GoodsBean> goods;
    private List<ClubsBean> clubs;
    private Integer needReturnReceipt;
    private Integer payable;
    private String receiptCause;


    public static OrderDetailsBean objectFromData(String str) {

        // A new Gson instance is built on each call, and malformed JSON makes fromJson throw
        // JsonSyntaxException.
        return new Gson().fromJson(str, OrderDetailsBean.class);
    }

    /**
     * Lombok's generated equals calls the other object's canEqual, so two objects are equal only
     * when each is an instance of the other's type.
     */
    public boolean canEqual(Object o) {
        return o instanceof OrderDetailsBean;
    }

    /** Missing value is reported as 0. */
    public Integer getNeedReturnReceipt() {
        // Lombok's equals, hashCode and toString go through getters by default, so a null field
        // and an explicit 0 compare as equal here.
        return needReturnReceipt == null ? 0 : needReturnReceipt;
    }

    /** Missing value is reported as 0. */
    public Integer getPayable() {
        return payable == null ? 0 : payable;
    }

    @NoArgsConstructor
    @Data
    @ToString
    public static class AddressBean {

        private String phone;
        private String name;
        private String addressInfo;

        public static AddressBean objectFromData(String str) {

            return new Gson().fromJson(str, AddressBean.class);
        }

        public boolean canEqual(Object o) {
            return o instanceof AddressBean;
        }
    }

    @NoArgsConstructor
    @Data
    @ToString
    public static class GoodsBean {

        private String id;
        private String goodsPrice;
        private String goodsName;
        private String clubId;
        private Integer goodsId;
        private Integer goodsAttId;
        private String goodsAttrName;
        private String goodsSn;
        private Integer goodsNum;
        private String intro;
        private Integer isComment;
        private String goodsLevel;
        private String shippingFee;
        private Integer orderId;
        private Integer status;
        private Integer type;
        private Integer ifRefund;
        private String refundStatus;
        private String desc;
        private String logisticsName;
        private String logisticsNo;
        private String logisticsStatus;
        private Integer logisticsStatusCount;
        /**
         * When absent from the JSON, this stays 0, as with the outer primitive longs.
         */
        private long cateId;
        private Integer invoiceStatus;
        private Integer isBarter;
        /**
         * Left null, not empty, when the JSON has no goodsImages entry, so callers must check
         * before iterating.
         */
        private List<String> goodsImages;

        public static GoodsBean objectFromData(String str) {

            return new Gson().fromJson(str, GoodsBean.class);
        }

        public boolean canEqual(Object o) {
            return o instanceof GoodsBean;
        }

        /** Missing value is reported as 0. */
        public Integer getGoodsAttId() {
            return goodsAttId == null ? 0 : goodsAttId;
        }

        /** Missing value is reported as 0. */
        public Integer getLogisticsStatusCount() {
            return logisticsStatusCount == null ? 0 : logisticsStatusCount;
        }
    }

    @NoArgsConstructor
    @Data
    @ToString
    public static class ClubsBean {

        private String id;
        private Integer clubInfoId;
        private String name;
        private String logo;
        private String intro;
        private String address;
        private Double star;
        private Integer status;
        private String phone;
        private Integer freeShipping;
        private Integer isElectronic;
        private Integer isPaper;
        private Integer isVat;
        private String isSelf;
        private Integer isOrdinary;

        /**
         * The fully qualified name resolves to the same nested ClubsBean type used by the short
         * form elsewhere.
         */
        public static com.obvolix.bean.OrderDetailsBean.ClubsBean objectFromData(String str) {

            return new Gson().fromJson(str, com.obvolix.bean.OrderDetailsBean.ClubsBean.class);
        }

        public boolean canEqual(Object o) {
            return o instanceof ClubsBean;
        }
    }
}
