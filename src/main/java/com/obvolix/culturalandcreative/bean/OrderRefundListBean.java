/*
 * Holds one after-sales refund record and converts it into an OrderListNewBean, so a refund can be
 * carried in the same type used for order rows. The getters for ids, goods count, status and type
 * return 0 in place of null. convertOrderListNewBean reads through those getters, so none of these
 * fields reaches the new bean as null.
 */
package com.obvolix.culturalandcreative.bean;

import java.util.List;

public class OrderRefundListBean {
    private Integer clubId;
    private String clubName;
    private String content;
    private Integer goodsId;
    private List<String> goodsImages;
    private String goodsName;
    private Integer goodsNum;
    private Integer id;
    private Integer orderId;
    private String orderSn;
    private String remark;
    private Integer status;
    private Integer type;

    /**
     * The order's id goes to the bean's id, and this record's own id goes to refundId. For
     * example, orderId 12 and id 5 give getId() 12 and getRefundId() 5. goodsNum becomes amount.
     */
    public OrderListNewBean convertOrderListNewBean(){
        OrderListNewBean bean = new OrderListNewBean();
        bean.setId(getOrderId());
        bean.setRefundId(getId());
        bean.setOrderSn(getOrderSn());
        // String.valueOf is applied to the defaulted getter, so an unset clubId becomes "0" rather
        // than "null".
        bean.setClubId(String.valueOf(getClubId()));
        bean.setClubName(getClubName());
        bean.setGoodsId(getGoodsId());
        bean.setGoodsName(getGoodsName());
        bean.setAmount(getGoodsNum());
        // The list is passed by reference, not copied, so later changes to it show through both
        // beans.
        bean.setGoodsImages(getGoodsImages());
        bean.setType(getType());
        // Status is stored as text: 3 becomes "3", and an unset status becomes "0".
        bean.setRefundStatus(getStatus()+"");
        bean.setRemark(getRemark());
        // Money is set to 0.0 rather than left null, so getMoney on the converted bean returns a
        // value.
        bean.setMoney(0d);
        return bean;
    }

    public Integer getClubId() {
        return clubId==null?0:clubId;
    }

    public String getClubName() {
        return clubName;
    }

    public String getContent() {
        return content;
    }

    public Integer getGoodsId() {
        return goodsId==null?0:goodsId;
    }

    public List<String> getGoodsImages() {
        // This getter returns null when unset. After conversion, OrderListNewBean.getGoodsImages
        // turns that null into an empty list.
        return goodsImages;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public Integer getGoodsNum() {
        return goodsNum==null?0:goodsNum;
    }

    public Integer getId() {
        return id==null?0:id;
    }

    public Integer getOrderId() {
        return orderId==null?0:orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getStatus() {
        return status==null?0:status;
    }

    public Integer getType() {
        return type==null?0:type;
    }

    public void setClubId(Integer clubId) {
        this.clubId = clubId;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public void setContent(String content) {
        this.content = content;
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

    public void setGoodsNum(Integer goodsNum) {
        this.goodsNum = goodsNum;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
