/*
 * Serializable summary of one order in a logistics list: identifiers, status codes, shipping fee
 * and goods count, plus its goods as OrderDetialsBean items.
 */
package com.obvolix.culturalandcreative.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class OrderExpressListBean implements Serializable {

    private String title;
    private String orderId;
    private String order_car_sn;
    private String order_no;
    private String club_id;
    private int status;
    private String logistics_no;
    private String logistics_name;
    private String logistics_status;
    private String shipping_fee;
    private int goodsNum;
    /**
     * Starts as an empty list rather than null, so callers can iterate or add without a null
     * check.
     */
    private List<OrderDetialsBean> goodsList = new ArrayList<>();

    public boolean canEqual(Object o) {
        return o instanceof OrderExpressListBean;
    }

}
