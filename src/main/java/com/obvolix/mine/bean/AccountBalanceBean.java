/*
 * Holds the balance as a string, so no numeric parsing or rounding happens.
 */
package com.obvolix.mine.bean;

import lombok.Data;

/**
 * 我的页面余额（/user/balance），按文本原样展示
 */
@Data
public class AccountBalanceBean {

    private String balance;
}
