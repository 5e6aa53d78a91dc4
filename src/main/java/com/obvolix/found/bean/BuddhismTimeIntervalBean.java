package com.obvolix.found.bean;

import lombok.Data;

/**
 * @Description: 法会时间区间 bean
 */
@Data
public class BuddhismTimeIntervalBean {

    private String initialTime;//初始时间
    private String endingTime;//结束时间

}
