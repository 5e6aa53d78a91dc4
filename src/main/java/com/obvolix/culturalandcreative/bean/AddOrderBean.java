/*
 * Holds the result of creating an order: its id, amount and order number. The getters return 0,
 * 0.0 or an empty string in place of null.
 */
package com.obvolix.culturalandcreative.bean;

public class AddOrderBean {

    /**
     * id : 13
     * money : 8888
     */

    private Integer id;
    private Double money;
    private String orderCarSn;//订单编号
    public Integer getId() {
        return id==null?0:id;
    }

    public Double getMoney() {
        // The int 0 and the Double promote to double, so a null amount yields 0.0, boxed back to
        // Double.
        return money==null?0:money;
    }

    public String getOrderCarSn() {
        return orderCarSn==null?"":orderCarSn;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public void setOrderCarSn(String orderCarSn) {
        this.orderCarSn = orderCarSn;
    }
}
