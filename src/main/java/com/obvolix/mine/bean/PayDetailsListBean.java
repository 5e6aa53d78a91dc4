/*
 * One row of a payment details list that is either a section header or a regular entry, built on
 * JSectionEntity. Lombok supplies the accessors, plus equals and hashCode that include the
 * superclass state.
 */
package com.obvolix.mine.bean;

import com.chad.library.adapter.base.entity.JSectionEntity;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class PayDetailsListBean extends JSectionEntity implements Serializable {
    public static final int ITEM_TYPE_ITEM = 1;
    public static final int ITEM_TYPE_HEADER = 0;

    /**
     * Defaults to 1, so a bean built with the no-arg constructor counts as an item rather than a
     * header.
     */
    private int itemType = 1;

    /**
     * Sets only the fields a header needs, namely its time label and the income and expenditure
     * totals.
     */
    public PayDetailsListBean(int itemType, String time, double incomeMoney, double expenditureMoney) {
        this.itemType = itemType;
        this.time = time;
        this.incomeMoney = incomeMoney;
        this.expenditureMoney = expenditureMoney;
    }

    /**
     * Only the value 1 means revenue; 0 and any other value give false.
     */
    public boolean isRevenue() {
        return this.revenue == 1;
    }

    @Override
    public boolean isHeader() {
        return itemType == ITEM_TYPE_HEADER;
    }

    @Override
    public int getItemType() {
        // Returns -99 for headers and -100 for everything else, so the adapter sees these codes
        // rather than the itemType field; any itemType other than 0 gives -100.
        return this.isHeader() ? -99 : -100;
    }

    private long memberId = 0;
    private int orderType = 0;
    private String orderTypeVo = "";

    private int payState = 0;
    private String payStateVo = "";
    private String orderCode = "";
    private String orderCarId = "";
    private int revenue = 0;
    private double money = 0;
    private String name = "";
    private String isMonth = "";
    private String createTime = "";
    //分组栏
    private String time = "";
    private double incomeMoney = 0;
    private double expenditureMoney = 0;

    public static final int ORDER_TYPE_GOODS = 1;   //功德商品
    public static final int ORDER_TYPE_COURSE = 2;   //课程
    public static final int ORDER_TYPE_EFFORT_ACTIVITY = 3;   //精勤公益勤奋奖励
    public static final int ORDER_TYPE_REFUND = 4;   //订单退款
    public static final int ORDER_TYPE_RECHARGE = 5;   //订单充值
    public static final int ORDER_TYPE_BUDDHISM = 6;   //缅怀功德记录

    //支付状态
    public String getPayStateSource() {
        return payStateVo;
    }

    public PayDetailsListBean() {

    }

}
