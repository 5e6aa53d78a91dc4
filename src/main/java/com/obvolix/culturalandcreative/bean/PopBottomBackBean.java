/*
 * Carries one product selection as plain fields: name, attribute ids, quantity, amounts, image and
 * two flags, most of them kept as strings. Lombok's @Data generates getters, setters, equals,
 * hashCode and toString. Because two explicit constructors exist, Lombok adds no constructor of
 * its own. Each constructor fills a different subset of fields, and every field it skips stays
 * null or false until a setter runs.
 */
package com.obvolix.culturalandcreative.bean;

import java.util.TreeMap;

import lombok.Data;

@Data
public class PopBottomBackBean {
    private String name;
    private String goods_attr_id;
    private String goods_next_attr_id;
    private String num;
    private String goods_id;
    /**
     * Lombok names the accessors for this boolean isAdd() and setAdd(), dropping the "is" prefix
     * from the setter.
     */
    private boolean isAdd;
    private boolean to_order = false;
    private String price;
    private String oldprice;
    /**
     * Integer keys make a TreeMap iterate in ascending key order, so attrNames and attrIds read
     * back sorted by key.
     */
    private TreeMap<Integer, String> attrNames;
    private TreeMap<Integer, String> attrIds;
    private String money;
    private CallbackDataBean dataBean;
    private String image_url;

    /**
     * Sets money but leaves price, oldprice, both attribute maps and dataBean null.
     */
    public PopBottomBackBean(String name, String goods_attr_id, String money, String num, String goods_id, boolean isAdd, boolean to_order) {
        this.name = name;
        this.goods_attr_id = goods_attr_id;
        this.money = money;
        this.num = num;
        this.goods_id = goods_id;
        this.isAdd = isAdd;
        this.to_order = to_order;
    }

    /**
     * Leaves money, price, oldprice and image_url null; prices reach this object only through
     * dataBean.
     */
    public PopBottomBackBean(String name, TreeMap<Integer, String> attrNames, TreeMap<Integer, String> attrIds,
                             String goods_attr_id, String num, CallbackDataBean dataBean, boolean isAdd, boolean to_order) {
        this.name = name;
        this.goods_attr_id = goods_attr_id;
        this.num = num;
        this.goods_id = goods_id;
        this.isAdd = isAdd;
        this.to_order = to_order;
        this.attrNames = attrNames;
        this.attrIds = attrIds;
        this.dataBean = dataBean;
    }


    /**
     * Holds the price and oldPrice pair passed in as dataBean.
     */
    @Data
    public static class CallbackDataBean {
        private String price;
        private String oldPrice;

    }


}
