/*
 * Holds one row of an order list, with status constants, nullable wrapper fields, getters that
 * replace null with defaults, and boolean helpers built on those getters. Most numeric getters
 * return 0 when unset, getIsVirtual returns 1, and getGoodsImages returns an empty list. getMoney,
 * getRefundId and the String getters still return null. Each boolean helper reads through its
 * defaulting getter, so an unset code reads as false. OrderRefundListBean fills instances of this
 * class through the setters.
 */
package com.obvolix.culturalandcreative.bean;

import java.util.ArrayList;
import java.util.List;

public class OrderListNewBean {

    //订单显示状态
    public static final int ORDER_STATUS_WAIT_PAY = 1;//待付款
    public static final int ORDER_STATUS_WAIT_SEND_GOODS = 2;//待发货
    public static final int ORDER_STATUS_WAIT_GET_GOODS = 3;//待收货
    public static final int ORDER_STATUS_GET_GOODS = 4;
    public static final int ORDER_STATUS_FINISH = 5;//已完成
    public static final int ORDER_STATUS_CANCEL = 6;//已取消
    public static final int ORDER_STATUS_PAY_OUT_TIME = 7;//支付超时

    /**
     * Every field is a nullable wrapper or reference. Defaults are applied only when a getter
     * reads a field, so the stored field can still be null.
     */
    private Integer amount;
    private String cateId;
    private String clubId;
    private List<String> clubIds;
    private String clubName;
    private String desc;
    private Integer evaluateStatus;
    private Integer goodsId;
    private List<String> goodsImages;
    private String goodsName;
    private Integer id;
    private Integer ifRefund;
    private Integer isForeign;
    private Integer isInvoice;
    private Integer isVirtual;
    private Double money;
    private Integer needReturnReceipt;
    private String orderCarSn;
    private Integer orderCheck;
    private String orderNo;
    private String orderSn;
    private Integer payable;
    private String receiptCause;
    private Integer refundId;
    private String refundStatus;
    private String remark;
    private String star;
    private Integer status;
    private Integer type;

    public Integer getAmount() {
        // Returns 0 instead of null, so callers can unbox the result without a null check. The
        // same pattern is used by the other Integer getters except getRefundId.
        return amount==null?0:amount;
    }

    public String getCateId() {
        return cateId;
    }

    public String getClubId() {
        return clubId;
    }

    public List<String> getClubIds() {
        return clubIds;
    }

    public String getClubName() {
        return clubName;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getEvaluateStatus() {
        return evaluateStatus==null?0:evaluateStatus;
    }

    public Integer getGoodsId() {
        return goodsId==null?0:goodsId;
    }

    public List<String> getGoodsImages() {
        // While the field is null, each call builds a new empty list and does not store it back.
        // Items added to that list therefore never reach the bean; only setGoodsImages fills the
        // field.
        return goodsImages==null?new ArrayList<String>():goodsImages;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public Integer getId() {
        return id==null?0:id;
    }

    public Integer getIfRefund() {
        return ifRefund==null?0:ifRefund;
    }

    public Integer getIsForeign() {
        return isForeign==null?0:isForeign;
    }

    public Integer getIsInvoice() {
        return isInvoice==null?0:isInvoice;
    }

    public Integer getIsVirtual() {
        // Unlike the other codes this one defaults to 1. isVirtual treats 1 as a physical item, so
        // an unset value is never read as virtual.
        return isVirtual==null?1:isVirtual;
    }

    public Double getMoney() {
        // No default here. The result is null when money was never set, and unboxing it to double
        // then throws NullPointerException.
        return money;
    }

    public Integer getNeedReturnReceipt() {
        return needReturnReceipt==null?0:needReturnReceipt;
    }

    public String getOrderCarSn() {
        return orderCarSn;
    }

    public Integer getOrderCheck() {
        return orderCheck==null?0:orderCheck;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public Integer getPayable() {
        return payable==null?0:payable;
    }

    public String getReceiptCause() {
        return receiptCause;
    }

    public Integer getRefundId() {
        // No default here either: the result is null when unset, unlike getId.
        return refundId;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public String getRemark() {
        return remark;
    }

    public String getStar() {
        return star;
    }

    public Integer getStatus() {
        return status==null?0:status;
    }

    public Integer getType() {
        return type==null?0:type;
    }

    /**是否已评论*/
    public boolean isEvaluate(){
        // getEvaluateStatus turns null into 0, so an unset status gives false. Only the exact
        // value 1 gives true.
        return getEvaluateStatus()==1;
    }

    /**是否是海外仓订单*/
    public boolean isForeign(){
        // True only for code 1. The 0 from an unset field, or any other code, gives false.
        return getIsForeign()==1;
    }

    /**是否需要开具发票*/
    public boolean isInvoice(){
        return getIsInvoice()==1;
    }

    /**订单是否需要审核*/
    public boolean isOrderCheck(){
        return getOrderCheck()==1;
    }

    /**是否申请售后*/
    public boolean isRefund(){
        // Refund uses code 2 rather than 1. Unset (read as 0) and 1 both give false.
        return getIfRefund()==2;
    }

    /**是否是虚拟商品  1实物  2虚拟*/
    public boolean isVirtual() {
        // Code 2 means virtual. The default 1, and any value other than 2, read as physical.
        return getIsVirtual()==2;
    }

    /**
     * Setters store null as given. The getter default applies only on read, so a null set here
     * comes back as 0 from getAmount.
     */
    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public void setClubIds(List<String> clubIds) {
        this.clubIds = clubIds;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEvaluateStatus(Integer evaluateStatus) {
        this.evaluateStatus = evaluateStatus;
    }

    public void setGoodsId(Integer goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsImages(List<String> goodsImages) {
        this.goodsImages = goodsImages;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIfRefund(Integer ifRefund) {
        this.ifRefund = ifRefund;
    }

    public void setIsForeign(Integer isForeign) {
        this.isForeign = isForeign;
    }

    public void setIsInvoice(Integer isInvoice) {
        this.isInvoice = isInvoice;
    }

    public void setIsVirtual(Integer isVirtual) {
        this.isVirtual = isVirtual;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public void setNeedReturnReceipt(Integer needReturnReceipt) {
        this.needReturnReceipt = needReturnReceipt;
    }

    public void setOrderCarSn(String orderCarSn) {
        this.orderCarSn = orderCarSn;
    }

    public void setOrderCheck(Integer orderCheck) {
        this.orderCheck = orderCheck;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setPayable(Integer payable) {
        this.payable = payable;
    }

    public void setReceiptCause(String receiptCause) {
        this.receiptCause = receiptCause;
    }

    public void setRefundId(Integer refundId) {
        this.refundId = refundId;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
