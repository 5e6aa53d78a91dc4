/*
 * Holds one amount option as its label text only, with no numeric value.
 */
package com.obvolix.mine.bean;

import lombok.Data;

/**
 * 余额充值的金额选项，如 "10元"
 */
@Data
public class BalanceBean {

    private String option_name;

    public BalanceBean(String option_name) {
        this.option_name = option_name;
    }
}
