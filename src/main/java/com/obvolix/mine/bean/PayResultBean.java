/*
 * Carries a payment result; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.obvolix.mine.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class PayResultBean implements Serializable {
    private String pay_str;
    private String order_id;
    private String preorder_id;
    private int pay_status;
}
