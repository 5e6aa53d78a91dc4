/*
 * Serializable group of payment rows under one time label with its income and expenditure totals.
 */
package com.obvolix.mine.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class PayDetailsListGroupBean implements Serializable {
    private String time = "";
    private double incomeMoney = 0;
    private double expenditureMoney = 0;
    private List<PayDetailsListBean> value;
}
