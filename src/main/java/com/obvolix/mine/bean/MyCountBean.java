/*
 * Carries the order and cart counts as ints that default to 0, and is Serializable.
 */
package com.obvolix.mine.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 我的订单 购物车数量
 */
@Data
public class MyCountBean implements Serializable {
    private int orderCount;
    private int carCount;
}
