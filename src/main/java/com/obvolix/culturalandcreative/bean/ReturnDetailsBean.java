/*
 * Carries one after-sale request record, together with the numeric codes for its type and status
 * and a Chinese display label for the type. Most numeric getters turn a null field into 0, and the
 * image-list getter creates an empty list on first use, so callers can read them without null
 * checks. getMoney and every String getter still return null when unset. getTypeValues builds on
 * getType, so its label also follows that null-to-0 rule.
 */
package com.obvolix.culturalandcreative.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnDetailsBean implements Serializable{

    private String createTime;//创建时间
    private Integer status;//状态
    /**
     * Status codes 1 to 8 are declared next to the status field. Because getStatus returns 0 for a
     * missing status, 0 means unset and matches none of these codes.
     */
    public static final int STATUS_WAIT = 1;
    public static final int STATUS_HANDLE = 2;
    public static final int STATUS_REFUSE = 3;
    public static final int STATUS_CANCEL = 4;
    public static final int STATUS_SEND_GOODS = 5;
    public static final int STATUS_FINISH = 6;
    public static final int STATUS_SEVENE = 7;
    public static final int STATUS_AUTO_FINISH = 8;
    private String logisticsName;//物流公司
    private String logisticsNo;//物流单号
    private String cannel;//拒绝原因
    private Integer id;//售后ID
    private Integer type;//售后类型 1-仅退款、2-退货退款、3-换货
    /**
     * Each type code is paired with the label that getTypeValues returns for it; for example, type
     * 2 gives the text in TYPE_MONEY_AND_GOODS_VALUES.
     */
    public static final int TYPE_MONEY = 1;
    public static final String TYPE_MONEY_VALUES = "仅退款";
    public static final int TYPE_MONEY_AND_GOODS = 2;
    public static final String TYPE_MONEY_AND_GOODS_VALUES = "退货退款";
    public static final int TYPE_REPLACE_GOODS = 3;
    public static final String TYPE_REPLACE_GOODS_VALUES = "换货";
    private Integer orderId;//订单ID
    private Integer goodsStatus;//货物状态
    private Integer userId;//用户ID
    private Double money;//申请金额
    private String sendTime;//发货时间
    private String content;//售后说明
    private String imgData;//上传图片地址
    private String orderNo;//订单编号
    private Integer goodsNum;//货物数量
    private String isCheck;//审核次数
    private Double finalPrice;//实收
    private Double shippingFee;//运费
    private String orderSn;//订单号
    private Integer orderStatus;//订单状态
    private ArrayList<String> goodsImage;//上传的图片
    private String goodsName;//商品名（或物品名）


    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getCannel() {
        return cannel;
    }

    public void setCannel(String cannel) {
        this.cannel = cannel;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Double getFinalPrice() {
        // The conditional mixes int 0 with Double, so it unboxes and yields 0.0 for a missing
        // price; a caller cannot tell an unset price from a real zero.
        return null==finalPrice?0:finalPrice;
    }

    public void setFinalPrice(Double finalPrice) {
        this.finalPrice = finalPrice;
    }

    public ArrayList<String> getGoodsImage() {
        // Stores the new empty list in the field. A caller that adds to the returned list
        // therefore changes this bean, and a second call returns that same list.
        if (goodsImage==null)goodsImage=new ArrayList<>();
        return goodsImage;
    }

    public void setGoodsImage(ArrayList<String> goodsImage) {
        this.goodsImage = goodsImage;
    }

    public Integer getGoodsNum() {
        return null==goodsNum?0:goodsNum;
    }

    public void setGoodsNum(Integer goodsNum) {
        this.goodsNum = goodsNum;
    }

    public Integer getGoodsStatus() {
        return null==goodsStatus?0:goodsStatus;
    }

    public void setGoodsStatus(Integer goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    /**
     * An unset id reads as 0, so getId cannot tell a missing id from an id of 0.
     */
    public Integer getId() {
        return null==id?0:id;
    }

    public String getImgData() {
        return imgData;
    }

    public void setImgData(String imgData) {
        this.imgData = imgData;
    }

    public String getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

    public String getLogisticsName() {
        return logisticsName;
    }

    public void setLogisticsName(String logisticsName) {
        this.logisticsName = logisticsName;
    }

    public String getLogisticsNo() {
        return logisticsNo;
    }

    public void setLogisticsNo(String logisticsNo) {
        this.logisticsNo = logisticsNo;
    }

    /**
     * Unlike the other Double getters, this one returns the stored value as is, so it can be null,
     * and unboxing it into a double would throw NullPointerException.
     */
    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public Integer getOrderId() {
        return null==orderId?0:orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public Integer getOrderStatus() {
        return null==orderStatus?0:orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public Double getShippingFee() {
        return null==shippingFee?0:shippingFee;
    }

    public void setShippingFee(Double shippingFee) {
        this.shippingFee = shippingFee;
    }

    public Integer getStatus() {
        return null==status?0:status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getType() {
        return null==type?0:type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Switches on getType rather than on the field, so a null type becomes 0 instead of throwing
     * NullPointerException on unboxing. Any code outside 1 to 3, including that 0, falls through
     * every case and returns the empty string.
     */
    public String getTypeValues() {
        String returnType="";
        switch (getType()){
            case TYPE_MONEY:
                returnType=TYPE_MONEY_VALUES;
                break;
            case TYPE_MONEY_AND_GOODS:
                returnType=TYPE_MONEY_AND_GOODS_VALUES;
                break;
            case TYPE_REPLACE_GOODS:
                returnType=TYPE_REPLACE_GOODS_VALUES;
                break;
        }
        return returnType;
    }

    public Integer getUserId() {
        return null==userId?0:userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
