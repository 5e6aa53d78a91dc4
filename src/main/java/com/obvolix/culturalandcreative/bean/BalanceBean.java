package com.obvolix.culturalandcreative.bean;

import lombok.Data;

/**
 * 账户余额（/user/balance），结算页用来判断能否余额支付
 */
@Data
public class BalanceBean {

    /**
     * 可用余额，单位元
     */
    private double balance;
}
