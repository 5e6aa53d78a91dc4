/*
 * Carries a shopping-cart product selection with name, second name, attribute ids, quantity,
 * amounts, flags, stock and nested price data. Lombok's @Data generates getters, setters, equals,
 * hashCode and toString. Five overloaded constructors each fill a different subset of fields.
 * Skipped strings and maps stay null, skipped booleans stay false and goods_stock stays 0 until a
 * setter runs.
 */
package com.obvolix.culturalandcreative.bean;

import java.util.TreeMap;

import lombok.Data;

@Data
public class PopBottomBackShopCartBean {
    private String name;
    private String name2;
    private String goods_attr_id;
    private String goods_next_attr_id;
    private String num;
    private String goods_id;
    /**
     * Lombok names the accessors for this boolean isAdd() and setAdd().
     */
    private boolean isAdd;
    /**
     * This flag has no initializer, so it is false unless a constructor that takes to_order sets
     * it.
     */
    private boolean to_order;
    private String price;

    /**
     * Integer keys make a TreeMap iterate in ascending key order.
     */
    private TreeMap<Integer,String> attrNames;
    private TreeMap<Integer,String> attrIds;
    private String money;
    private CallbackDataBean dataBean;

    /**
     * No constructor sets this, so it stays 0 until setGoods_stock is called.
     */
    private int goods_stock;

    /**
     * Only this constructor sets name2 and goods_next_attr_id; money and both attribute maps stay
     * null.
     */
    public PopBottomBackShopCartBean(String name, String name2, String goods_attr_id, String goods_next_attr_id, String num, String goods_id, boolean isAdd, boolean to_order) {
        this.name = name;
        this.name2 = name2;

        this.goods_attr_id = goods_attr_id;
        this.goods_next_attr_id = goods_next_attr_id;
        this.num = num;
        this.goods_id = goods_id;
        this.isAdd = isAdd;
        this.to_order = to_order;
    }


    /**
     * Sets money and both attribute maps; dataBean stays null.
     */
    public PopBottomBackShopCartBean(String name, String money, TreeMap<Integer, String> attrNames, TreeMap<Integer, String> attrIds, String goods_attr_id, String num, String goods_id, boolean isAdd, boolean to_order) {
        this.name = name;
        this.money = money;
        this.goods_attr_id = goods_attr_id;
        this.num = num;
        this.goods_id = goods_id;
        this.isAdd = isAdd;
        this.to_order = to_order;
        this.attrNames = attrNames;
        this.attrIds = attrIds;
    }

    public PopBottomBackShopCartBean(String name, String goods_attr_id, String money, String num, String goods_id, boolean isAdd, boolean to_order) {
        this.name = name;
        this.goods_attr_id = goods_attr_id;
        this.money = money;
        this.num = num;
        this.goods_id = goods_id;
        this.isAdd = isAdd;
        this.to_order = to_order;
    }

    /**
     * Takes no to_order argument, so that flag stays false; money stays null.
     */
    public PopBottomBackShopCartBean(String name, String goods_attr_id,  String num, String goods_id, boolean isAdd) {
        this.name = name;
        this.goods_attr_id = goods_attr_id;
        this.num = num;
        this.goods_id = goods_id;
        this.isAdd = isAdd;
    }


    /**
     * Sets both attribute maps and dataBean; money stays null.
     */
    public PopBottomBackShopCartBean(String name, TreeMap<Integer, String> attrNames, TreeMap<Integer, String> attrIds,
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
     * This is a separate type from PopBottomBackBean.CallbackDataBean, with current_price in place
     * of oldPrice, so one cannot be assigned to the other.
     */
    @Data
    public static class CallbackDataBean {
        private String price;
        private String current_price;

    }



}
